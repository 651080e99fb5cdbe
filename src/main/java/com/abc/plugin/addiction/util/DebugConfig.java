package com.abc.plugin.addiction.util;

/** SKELETON: the anti-addiction work writes this. */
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
