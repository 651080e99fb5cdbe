package com.abc.sdk.login;

import android.content.Context;

/** SKELETON */
public class DragonControllerView {
    private static DragonControllerView instance = null;
    private static boolean isShake = false;

    public static synchronized DragonControllerView getInstance(Context context) {
        if (instance == null) {
            instance = new DragonControllerView();
        }
        return instance;
    }

    public static void setIsshake(boolean shake) { isShake = shake; }
    public void show(int x, int y) { }
    public void hide() { }
}
