/*
 * Downloads a bitmap, picks a file name from its address, and inserts it into the gallery through
 * MediaStore. downloadBitmap does blocking network input, so it belongs on a worker thread.
 */
package com.abc.sdk.login.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a picture of a web page to the gallery; all calls run on a worker thread.
 */
public class ImageSaver {
    public static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and reading, so a stalled server ends in null
            // instead of hanging.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                // decodeStream gives null when the data is not a decodable image.
                return BitmapFactory.decodeStream(in);
            } finally {
                // Runs whether decoding succeeds or not.
                in.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, such as a malformed address or an HTTP error, turns into null.
            return null;
        }
    }

    public static String getFileName(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        // A path ending "/img/a.png" gives "a.png"; a null address or one with no path gives
        // "abc_" plus the current time in milliseconds.
        return name == null || "".equals(name) ? "abc_" + System.currentTimeMillis() : name;
    }

    public static void saveImage(Context context, Bitmap bitmap, String name) {
        // A null bitmap from a failed download is skipped, so download then save needs no extra
        // check.
        if (bitmap != null) {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, null);
        }
    }
}
