/*
 * Linear, case-sensitive membership test over a String array. A null array or a null value gives
 * false, and null items are skipped.
 */
package com.ly.sdk.utils;

public class Arrays {

	public static boolean contain(String[] array, String value) {
		if (array == null) {
			return false;
		}
		for (String item : array) {
			if (item != null && item.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
