package com.abc.google.zxing.camera;

import android.hardware.Camera;

/**
 * Camera check: whether the camera can be opened (it is released again at once).
 */
public class CameraCheck {
    /**
     * True only when open returns a camera. It is released at once so the caller can open it.
     */
    public static boolean isCameraAvailable() {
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
