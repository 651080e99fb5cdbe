package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for the support library's MultiDex: on API 21 and up the runtime loads every dex file
 * itself, so there is nothing to install.
 */
public class MultiDex {
    public static void install(Context context) {
    }
}
