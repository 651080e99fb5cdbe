/*
 * Holds one AES encryptor and one decryptor, both built once from a fixed key. HttpClient uses
 * them to encrypt request bodies and decrypt responses. Both methods return null instead of
 * throwing.
 */
package com.abc.sdk.report.transport;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	public static String ENCRYPT_TAG = "en";
	public static String DECRYPT_TAG = "de";
	
	private static Cipher encryptCipher = null;
    private static Cipher decryptCipher = null;
    private static String KEY = "REPLACE_WITH_KEY";

    static {
        // If the key bytes are not 16, 24 or 32 long, or setup fails for another reason, both
        // ciphers stay null and every later encrypt or decrypt call returns null.
        try {
            byte[] keyBytes = KEY.getBytes("ASCII");
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.ENCRYPT_MODE, key);
            encryptCipher = c;
            
            Cipher d = Cipher.getInstance("AES");
            d.init(Cipher.DECRYPT_MODE, key);
            decryptCipher = d;
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    public static byte[] decrypt(byte[] data) {
        byte[] res = null;
        try {
        	res = decryptCipher.doFinal(data);
        } catch (Exception e) {
        	
        }
        return res;
    }
    
    public static byte[] encrypt(byte[] data) {
    	byte[] res = null;
    	try {
    		res = encryptCipher.doFinal(data);
    	} catch (Exception e) {
    		
    	}
        return res;
    }
}
