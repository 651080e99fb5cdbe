/*
 * A lazily created singleton whose isDebug always returns false, so any check against it takes the
 * non-debug path.
 */
package com.abc.plugin.addiction.util;

public class DebugConfig {
	private static DebugConfig instance = null;

	public static synchronized DebugConfig getInstance() {
		if (instance == null) {
			instance = new DebugConfig();
		}
		return instance;
	}

	public boolean isDebug() {
		return false;
	}
}
