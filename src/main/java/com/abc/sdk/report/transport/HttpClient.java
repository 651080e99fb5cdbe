/*
 * Sends a JSON string as an AES-encrypted POST body and returns the decrypted reply text, making
 * at most two attempts with a two-second pause between them. The single shared instance runs calls
 * one at a time through the synchronized post, so the static ciphers are never used by two threads
 * at once on this path.
 */
package com.abc.sdk.report.transport;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

    private Context context;
    /**
     * Created on the first getInstance call; later calls return it and ignore the context they
     * pass.
     */
    private static HttpClient instance;
    
    private HttpClient(Context context) {
        super();
        this.context = context;
    }

    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient(context);
        }
        return instance;
    }
    
    /**
     * 进行同步POST请求，失败时重试一次
     * 
     * @param url 地址
     * @param jsonString 参数(JSON格式)
     */
    public synchronized String post(String url, String jsonString) {
        // A null, empty or whitespace-only URL or body returns null without any network work.
        if (url == null || url.trim().equals("") || jsonString == null || jsonString.trim().equals("")) {
            return null;
        }
        String result = null;
        // Counts finished attempts. The loop ends through break on success, or through a return
        // after the second failure.
        int time = 0;
        
        do {
            HttpURLConnection conn = null;
            OutputStream out = null;
            InputStream inStream = null;
            try {
                URL urlObject = new URL(url);
                conn = (HttpURLConnection) urlObject.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(20 * 1000);
                conn.setReadTimeout(20 * 1000);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestProperty("content-type", "application/json");
                conn.setRequestProperty("csd-g", "1");
                conn.setRequestProperty("csd-ae", "1");

                out = conn.getOutputStream();
                // If encryption returns null, write throws a NullPointerException, and the catch
                // treats it as a failed attempt.
                out.write(AesCipher.encrypt(jsonString.getBytes("utf-8")));
                out.flush();
                out.close();

                // Only HTTP 200 counts as success; any other code falls through to the retry
                // logic. After a 200 the loop ends even if decryption fails, returning null
                // without a retry.
                if (conn.getResponseCode() == 200) {
                    inStream = conn.getInputStream();
                    
                    if (inStream != null) {
                    	byte[] tmp = readBytes(inStream);
                        byte[] res = tmp == null ? null : AesCipher.decrypt(tmp);

                        if (res != null) {
                            try {
                                result = new String(res, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        
                        inStream.close();
                        conn.disconnect();
                    	break;
                    }
                    
                }
                conn.disconnect();
            } catch (Exception e) {
            	e.printStackTrace();
            } finally {
                // Runs on every path, including after the break, so the connection and streams are
                // released whether the attempt succeeded, failed or threw.
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (out != null) {
                        out.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // For example, a 500 reply raises time to 1 and sleeps 2 s; a second failure raises it
            // to 2 and returns null. An interrupt during the sleep also returns null.
            ++time;
            if (time == 2) {
                return null;
            } else {
                try {
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                    return null;
                }
            }
        } while (true);

        return result;
    }
    
    /**
     * Reads the stream to its end in 4 KB chunks. Any read error discards what was read and
     * returns null, which post treats as no reply.
     */
    public byte[] readBytes(InputStream inStream) {
        byte[] result = null;

        if (inStream != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 4];
                int hasRead = 0;
                while ((hasRead = inStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, hasRead);
                }
                result = baos.toByteArray();
            } catch (Exception e) {
            	
            }
        }
        
        return result;
    }

}
