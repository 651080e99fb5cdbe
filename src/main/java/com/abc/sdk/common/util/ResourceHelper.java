/*
 * Thin wrappers that look up a string or a colour by resource id through the given context's
 * resources.
 */
package com.abc.sdk.common.util;

import android.content.Context;

/**
 * Strings and colours by resource id.
 */
public class ResourceHelper {
    public static String getString(Context context, int resId) { return context.getString(resId); }
    public static int getColor(Context context, int colorResId) { return context.getResources().getColor(colorResId); }
}
