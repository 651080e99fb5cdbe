package com.abc.sdk.login.util;

import android.content.Context;
import android.graphics.Bitmap;

/** SKELETON */
public class ImageSaver {
    public static Bitmap downloadBitmap(String url) { return null; }
    public static String getFileName(String url) { return ""; }
    public static void saveImage(Context context, Bitmap bitmap, String name) { }
}
