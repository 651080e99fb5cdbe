/*
 * Hashes text to a hex MD5 string. It returns an empty string if hashing fails, including for null
 * input.
 */
package com.ly.sdk.utils;

import java.security.MessageDigest;

public class EncryptUtils {

	/**
	 * UTF-8字节的MD5，小写十六进制
	 */
	public static String md5(String content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff gives 0 to 255 and %02x pads to two digits, so byte -1 becomes
				// ff and 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
