package com.abc.google.zxing.b;

import android.hardware.Camera;

/**
 * Camera check: whether the camera can be opened (it is released again at once).
 */
public class a {
    public static boolean a() {
        try {
            Camera camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
