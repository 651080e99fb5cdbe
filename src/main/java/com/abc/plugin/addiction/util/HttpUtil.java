/*
 * Posts a body to a URL as JSON and returns the full reply, retrying and switching hosts on
 * failure. Each attempt opens a new connection; a 200 status reads the body and stops. Any other
 * status waits 2 s and retries; after three failures the host is swapped once and three more tries
 * follow, so at most six attempts are made before giving up with null. An exception or interrupt
 * also ends the call, returning null.
 */
package com.abc.plugin.addiction.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    public static final int KIND_THREE_ALIAS = 3;

    public static final String PRIMARY_HOST = "https://track.example";
    public static final String BACKUP_HOST = "https://track.example";

    /**
     * Static and flipped on each host switch, so which replacement postJson applies depends on
     * earlier calls.
     */
    public static boolean usingBackupHost = false;

    /**
     * Reads 100-byte chunks until read returns -1 at end of stream and joins them; the stream is
     * left open.
     */
    public final static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bis = new ByteArrayOutputStream();
        byte[] buffer = new byte[100];
        while (true) {
            int count = is.read(buffer, 0, buffer.length);
            if (count <= 0) {
                break;
            }
            bis.write(buffer, 0, count);
        }
        return bis.toByteArray();
    }

    public static byte[] postJson(String url, byte[] bytes) {
        HttpURLConnection connection = null;
        InputStreamReader in = null;

        int retryTime = 0;
        byte[] resultbyte = null;
        boolean changeUrl = false;
        try {
            while(true) {
                // The URL is rebuilt on every attempt so a host switch takes effect on the next
                // try.
                URL realUrl = new URL(url);
                connection = (HttpURLConnection) realUrl.openConnection();
                // 3.设置请求参数
                // 输入
                connection.setDoInput(true);
                // 输出
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Charset", "utf-8");
                // 4.写入数据
                DataOutputStream os = new DataOutputStream(connection.getOutputStream());
                os.write(bytes);
                os.flush();
                os.close();
                // 5.处理返回值
                if (connection.getResponseCode() == 200) {
                    resultbyte = readAll(connection.getInputStream());
                    break;
                } else {
                    Log.i("rating", "post connection failed. code:" + connection.getResponseCode());
                    connection.disconnect();
                }
                retryTime++;
                // retryTime passes 2 on the third failure. The first time, the host is swapped and
                // the count is reset; the second time changeUrl is already set, so the loop gives
                // up.
                if (retryTime > 2) {
                    if (changeUrl) {
                        resultbyte = null;
                        break;
                    }
                    if (!usingBackupHost) {
                        usingBackupHost = true;
                        url = url.replace(PRIMARY_HOST, BACKUP_HOST);
                    } else {
                        usingBackupHost = false;
                        url = url.replace(BACKUP_HOST, PRIMARY_HOST);
                    }
                    changeUrl = true;
                    retryTime = 0;
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultbyte;
    }
}
