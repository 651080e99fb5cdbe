/*
 * Encrypts and decrypts with AES, using one key built from a fixed ASCII string. A single lazily
 * created instance holds one encrypting and one decrypting Cipher. Static helpers convert UTF-8
 * strings to and from bytes, and the Base64 pair also converts to and from Android Base64 text in
 * DEFAULT mode. No helper throws: exceptions are caught and printed, and the helpers return an
 * empty string or null.
 */
package com.ly.sdk.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SE {
	private static SE instance = null;
	private Cipher encrypt;
	private Cipher decrypt;
	/**
	 * The ASCII bytes of this string become the AES key, so its byte length must be a valid AES
	 * key size: 16, 24 or 32.
	 */
	private static String key = "YOUR_AES_KEY_16B";
	private SecretKeySpec skeySpec;
	
	private SE() {
		this.init();
	}
	
	/**
	 * synchronized so concurrent first calls build only one instance.
	 */
	public static synchronized SE getInstance(){
		if (null == instance) {
			instance = new SE();
		}
		return instance;
	}

	/**
	 * 加密(base64格式的String，可以用来直接URL通讯)
	 * @param content 需加密的内容
	 * @return base64格式的串
	 */
	public static String DO_ENCRYPT_BASE64(String content){
		if (null == content) {
			return "";
		}
		String ret = "";
		try {
			byte[] plain_bytes = content.getBytes("utf-8");
            // Any failure, including encrypt returning null for empty input, ends in the catch and
            // returns the empty string.
            ret = android.util.Base64.encodeToString(SE.getInstance().encrypt(plain_bytes), android.util.Base64.DEFAULT);

		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 加密
	 * @param content 需加密的内容
	 * @return 加密后的内容
	 */
	public static byte[] DO_ENCRYPT(String content){
		// Stays null for null input, and also for empty input, because encrypt rejects zero-length
		// arrays.
		byte[] ret = null;
		if (null == content) {
			return ret;
		}
		try {
			byte[] plain_bytes = content.getBytes("utf-8");
            ret = SE.getInstance().encrypt(plain_bytes);

		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 解密from base64 format
	 * @param content 待解密内容, base64方式字符串
	 */
	public static String DO_DECRYPT_BASE64(String content){
		if (null == content) {
			return "";
		}
		String ret = "";
		try {			
            // Malformed Base64 throws here and is caught, giving the empty string.
            byte[] encrypted_bytes = android.util.Base64.decode(content, android.util.Base64.DEFAULT);
            byte[] plain_bytes = SE.getInstance().decrypt(encrypted_bytes, 0, encrypted_bytes.length);
            ret = new String(plain_bytes, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 解密
	 * @param content 待解密内容
	 */
	public static String DO_DECRYPT(byte[] content){
		String ret = "";
		if (null == content) {
			return ret;
		}
		try {			
            // decrypt returns null on bad padding or empty input; the String constructor then
            // throws, which is caught.
            byte[] plain_bytes = SE.getInstance().decrypt(content, 0, content.length);
            ret = new String(plain_bytes, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	private void init() {
		try {
			byte[] raw = key.getBytes("ASCII");
			skeySpec = new SecretKeySpec(raw, "AES");
			// Plain "AES" uses the provider's default mode and padding. doFinal resets a cipher to
			// its initialized state, so each Cipher is built once and reused.
			encrypt = Cipher.getInstance("AES");
			encrypt.init(Cipher.ENCRYPT_MODE, skeySpec);

			decrypt = Cipher.getInstance("AES");
			decrypt.init(Cipher.DECRYPT_MODE, skeySpec);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public byte[] encrypt(byte[] plain_bytes) {
	    byte[] encrypted_bytes = null;
	    // Null or empty input returns null without touching the cipher.
	    if (null != plain_bytes && plain_bytes.length > 0) {
            try {
                encrypted_bytes = encrypt.doFinal(plain_bytes);
            } catch (Exception e) {
               e.printStackTrace();
            }
        }

        return encrypted_bytes;
    }

    public byte[] decrypt(byte[] encrypted_bytes, int start, int len){
	    byte[] plain_bytes = null;
	    // Only len is checked; start and len go to doFinal unchanged, and any error from it yields
	    // null.
	    if (null != encrypted_bytes && len > 0) {
            try {
                plain_bytes = decrypt.doFinal(encrypted_bytes, start, len);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return plain_bytes;
    }
}
