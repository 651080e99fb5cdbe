/*
 * Confirms a login session by scanning a QR code with the camera. The preview surface's callbacks
 * open the camera and route frames to onPreviewFrame, which tries to decode each frame. On the
 * first success it detaches itself, so no further frames arrive. The decoded text is sent as a
 * confirm request through LoginState in a TaskRunner background step. The answer's "msg", or a
 * network-error string when the answer is null, is shown as a toast before the screen finishes.
 * The camera is held only while the surface exists.
 */
package com.abc.google.zxing.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.TaskRunner;
import com.abc.sdk.login.core.LoginState;
import com.abc.sdk.login.request.QrCodeLoginReq;
import com.abc.sdk.login.views.QrcodeLoginDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;

/**
 * QR scanner: decodes the camera's preview frames; the first QR code found is a login session,
 * which is confirmed at the server for the logged-in user. Then a toast, and the screen closes.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Set in surfaceCreated and back to null in closeCamera.
     */
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "abc_capture"));
        SurfaceView preview = (SurfaceView) findViewById(ResourceUtil.getViewId(this, "abc_capture_preview"));
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null when there is no back-facing camera; the next call then
            // throws, so that case also ends in the toast and finish.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Logger.log("CaptureActivity camera failed: " + e);
            Toast.makeText(this, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame is delivered to a
            // released camera. Nulling the field makes a second call a no-op.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        String qrCodeId;
        try {
            // The luminance source reads the first width×height bytes, which in the default NV21
            // preview format is the Y plane. It covers the whole frame with no mirroring.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            qrCodeId = result.getText();
        } catch (Exception e) {
            // A frame without a readable code throws, and it is skipped so the next frame gets a
            // try.
            return;
        }
        // Detaching the callback before confirming keeps a later frame from sending a second
        // confirm.
        frameCamera.setPreviewCallback(null);
        confirm(qrCodeId);
    }

    private void confirm(final String qrCodeId) {
        new TaskRunner<JSONObject>() {
            @Override
            public Activity getOwnerActivity() {
                return CaptureActivity.this;
            }

            @Override
            protected JSONObject doInBackground() {
                // Runs off the main thread. A null answer is shown as the network-error string in
                // onPostExecute.
                return LoginState.getInstance(CaptureActivity.this).request(
                        new QrCodeLoginReq(qrCodeId, QrcodeLoginDialog.STATUS_CONFIRM, null));
            }

            @Override
            protected void onPostExecute(JSONObject answer) {
                String msg = answer == null ? getString(ResourceUtil.getStringId(CaptureActivity.this, "abc_qr_net_error"))
                        : answer.optString("msg");
                Toast.makeText(CaptureActivity.this, msg, Toast.LENGTH_SHORT).show();
                finish();
            }
        }.execute();
    }
}
