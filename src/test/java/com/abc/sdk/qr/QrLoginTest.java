/*
 * Robolectric tests of QR login from both sides. qrcodeLogin shows a dialog with a QR image and
 * reports to a callback as (code, message, result). qrcodeScanLogin opens CaptureActivity, which
 * decodes camera preview frames. The scanner helper grants the camera permission, starts the
 * capture screen from the intent the SDK call fired, and fires surfaceCreated on the fake preview
 * holder so the camera opens; it then reads the private camera field. The main test copies the
 * dialog's QR bitmap into a synthetic frame, scans it as a second logged-in user, then lets the
 * dialog poll and checks that it logs in as that user.
 */
package com.abc.sdk.qr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.abc.google.zxing.activity.CaptureActivity;
import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.ABCSdkManager;
import com.abc.sdk.DemoLogin;
import com.abc.sdk.LoginResult;
import com.abc.sdk.login.core.LoginState;
import com.abc.sdk.login.views.QrcodeLoginDialog;
import com.abc.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

    static {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * code starts at 1 so a test can tell whether the callback ran. The tests expect 0 on success
     * and -2 on close.
     */
    private int code = 1;
    private LoginResult result;

    /**
     * Polls up to 100 times, sleeping 50 ms and draining the main looper each round so work posted
     * back from background threads runs. It returns without failing on timeout and leaves the
     * assertions that follow to fail.
     */
    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the scanner from the SDK call and lets its preview surface come up. */
    private Camera scanner() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ABCSdkManager.getInstance().qrcodeScanLogin(activity);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(
                ResourceUtil.getViewId(capture, "abc_capture_preview"))).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so each callback's surfaceCreated is called by
        // hand. That is what lets the capture screen start its camera.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        return ReflectionHelpers.getField(capture, "camera");
    }

    @Test
    public void scannedQrCodeLogsTheDialogInAsTheScanningUser() throws Exception {
        ABCSdkManager.getInstance().qrcodeLogin(activity, (c, m, r) -> { code = c; result = r; });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(ResourceUtil.getViewId(activity, "abc_qrcode_image"));
        await(() -> image.getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // 640 * 480 * 3 / 2 = 460800 bytes is a 640x480 frame in the camera's default NV21 layout:
        // a 307200-byte luminance plane followed by half as much chroma. The loop fills only the
        // luminance plane.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // Casting a pixel's ARGB int to a byte keeps its blue channel. Black 0xFF000000
                // gives 0 and white 0xFFFFFFFF gives -1 (0xFF). Area outside the bitmap is set to
                // -1, giving a white margin around the code.
                frame[y * 640 + x] = (byte) (x < qr.getWidth() && y < qr.getHeight() ? qr.getPixel(x, y) : -1);
            }
        }
        // The scanning device logs in from its demo.
        DemoLogin.demo("qruser", "pw");
        // Records the scanning user's id now, because the login state is cleared further down.
        String scanning = LoginState.instance.loginResult.userId;
        Camera camera = scanner();
        shadowOf(camera).invokePreviewCallback(frame);
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("扫码"));
        assertEquals("扫码成功，已确认登录", ShadowToast.getTextOfLatestToast());
        // The scan confirms on the scanning side only; the dialog's callback has not yet changed
        // code from 1.
        assertFalse(code == 0);

        // Clearing the login state first means the later assertSame proves that the dialog's poll
        // stored its own result.
        LoginState.getInstance(app).loginResult = null;
        // Advances the main looper clock by one poll interval so the dialog's scheduled poll runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QrcodeLoginDialog.POLL_INTERVAL_MS));
        await(() -> code == 0);
        assertEquals(scanning, result.userId);
        assertSame(result, LoginState.getInstance(app).loginResult);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void scanAsksForTheCameraAndIgnoresFramesWithoutCode() {
        ABCSdkManager.getInstance().qrcodeScanLogin(activity);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The only started activity is the permission screen, so the capture screen waits until
        // the permission is granted.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        assertNull(shadowOf(activity).getNextStartedActivity());
        Camera camera = scanner();
        // An all-zero frame holds no code: the preview keeps running and no toast appears.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertTrue(shadowOf(camera).isPreviewing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheQrDialogGivesMinusTwo() {
        ABCSdkManager.getInstance().qrcodeLogin(activity, (c, m, r) -> code = c);
        // Clicking close and idling delivers -2 to the callback.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getViewId(activity, "abc_qrcode_close")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-2, code);
    }
}
