/*
 * Keeps one AES key in a lazily created singleton that holds a ready encrypt Cipher and decrypt
 * Cipher. Static helpers convert strings to UTF-8, encrypt or decrypt them, and optionally
 * Base64-encode them. Errors are printed and swallowed: string helpers then return an empty string
 * and byte helpers return null.
 */
package com.abc.plugin.addiction.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    private static CryptoUtil instance = null;

    private SecretKeySpec keySpec;
    private Cipher encryptCipher;
    private Cipher decryptCipher;
    /**
     * Turned into the key as ASCII bytes; AES only accepts 16, 24 or 32 bytes, so another length
     * makes initCiphers fail.
     */
    private static String AES_KEY = "AES_KEY_16_BYTES";

    public static synchronized CryptoUtil getInstance() {
        if (instance == null) {
            instance = new CryptoUtil();
        }
        return instance;
    }

    /**
     * Base64.DEFAULT wraps long output with line breaks and ends it with a newline, so callers
     * must decode with a matching flag.
     */
    public static String encryptString(String content) {
        if (content == null) {
            return "";
        }
        String result = "";
        try {
            byte[] tmp = content.getBytes("utf-8");
            result = Base64.encodeToString(getInstance().encryptBytes(tmp),
                    Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null for null content, and also for empty content, because encryptBytes skips empty
     * input.
     */
    public static byte[] encryptToBytes(String content) {
        byte[] result = null;
        if (content != null) {
            try {
                byte[] tmp = content.getBytes("utf-8");
                result = getInstance().encryptBytes(tmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * When decryption fails, decryptRange returns null, building the String then throws, and the
     * catch returns an empty string.
     */
    public static String decryptToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        String result = "";
        try {
            byte[] tmp = getInstance().decryptRange(bytes, 0, bytes.length);
            result = new String(tmp, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String decryptBase64String(String base64) {
        if (base64 == null) {
            return "";
        }
        String result = "";
        try {
            byte[] tmp = Base64.decode(base64,
                    Base64.DEFAULT);
            tmp = getInstance().decryptRange(tmp, 0,
                    tmp.length);
            result = new String(tmp, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private CryptoUtil() {
        initCiphers();
    }

    /**
     * "AES" with no mode or padding uses the provider's default. Each Cipher is reused for every
     * call because doFinal resets it. If setup throws, the fields stay null and later calls fail
     * inside their own try blocks.
     */
    private void initCiphers() {
        try {
            byte[] raw = AES_KEY.getBytes("ASCII");
            keySpec = new SecretKeySpec(raw, "AES");
            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null buffer or a non-positive length returns null without touching the cipher.
     */
    public byte[] decryptRange(byte[] buf, int startIndex, int len) {
        byte[] result = null;
        if (buf != null && len > 0) {
            try {
                result = decryptCipher.doFinal(buf, startIndex, len);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public byte[] encryptBytes(byte[] buf) {
        byte[] enc = null;
        if (buf != null && buf.length > 0) {
            try {
                enc = encryptCipher.doFinal(buf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enc;
    }
}
