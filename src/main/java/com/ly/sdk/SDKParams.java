/*
 * Holds config values as strings and converts them on read; a later put for the same key replaces
 * the earlier value.
 */
package com.ly.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 开发者参数（assets下的developer_config.properties）
 */
public class SDKParams {

	private Map<String, String> configs = new HashMap<String, String>();

	public void put(String key, String value) {
		configs.put(key, value);
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	public String getString(String key) {
		return configs.get(key);
	}

	/**
	 * 没有该参数或不是数字时抛出异常
	 */
	public int getInt(String key) {
		// Surrounding whitespace is dropped before parsing, so " 42 " gives 42.
		return Integer.parseInt(configs.get(key).trim());
	}

	/**
	 * 没有该参数时返回null
	 */
	public Boolean getBoolean(String key) {
		String value = configs.get(key);
		if (value == null) {
			return null;
		}
		// Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1" reads as
		// false.
		return Boolean.valueOf(value.trim());
	}
}
