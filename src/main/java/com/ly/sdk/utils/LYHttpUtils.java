/*
 * Blocking POST helper built on HttpURLConnection; callers must keep it off Android's main thread.
 */
package com.ly.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LYHttpUtils {

	/**
	 * POST字节并返回应答的字节；网络错误或非200时返回null
	 */
	public static byte[] httpPostByte(String url, byte[] body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each time out after 10 seconds; a timeout throws and the method
			// returns null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = connection.getOutputStream();
			// A null body sends an empty request, but the output stream is still opened and
			// closed.
			if (body != null) {
				out.write(body);
			}
			out.close();
			// Any code other than exactly 200, including other 2xx codes, returns null without
			// reading the body.
			if (connection.getResponseCode() != 200) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads in 4096-byte chunks until end of stream, so the result holds the whole
			// response body.
			while ((n = in.read(buffer)) != -1) {
				result.write(buffer, 0, n);
			}
			in.close();
			return result.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
