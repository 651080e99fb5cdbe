/*
 * onCreate sends a create request. Each answer reaches onAnswer on the main thread. The first
 * successful answer stores the session id and draws it. After that, the poll runnable is posted
 * every POLL_INTERVAL_MS until the session reports STATUS_CONFIRM. The closed flag and the
 * removeCallbacks call in the dismiss listener stop pending polls and any answers that arrive
 * after the dialog is gone.
 */
package com.abc.sdk.login.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.ILoginCallback;
import com.abc.sdk.LoginResult;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.TaskRunner;
import com.abc.sdk.login.core.LoginState;
import com.abc.sdk.login.request.QrCodeLoginReq;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;

/**
 * QR code login: asks the server for a QR session, shows its code as a QR image and asks for the
 * session's state until a logged-in device has scanned and confirmed it; then logs in as that
 * user. Closing the dialog gives -2.
 */
public class QrcodeLoginDialog extends Dialog {

    /** QrCodeLoginReq status: ask for a new session. */
    public static final int STATUS_CREATE = 0;
    /** The session waits for a scan; the dialog asks for its state with this status. */
    public static final int STATUS_WAIT = 1;
    /** A logged-in device confirms the session (sent by the scanner; the state the dialog waits for). */
    public static final int STATUS_CONFIRM = 2;
    /**
     * Each poll is posted only after the previous answer has been handled, so at most one state
     * request is in flight.
     */
    public static final long POLL_INTERVAL_MS = 2000;

    private final Activity activity;
    private final ILoginCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView qrImage;
    private TextView tipText;
    private String qrCodeId;
    /**
     * Set on dismissal so that late answers touch no views and fire no callback.
     */
    private boolean closed = false;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            send(STATUS_WAIT);
        }
    };

    public QrcodeLoginDialog(Activity activity, ILoginCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(activity, "abc_qrcode_login"));
        qrImage = (ImageView) findViewById(ResourceUtil.getViewId(activity, "abc_qrcode_image"));
        tipText = (TextView) findViewById(ResourceUtil.getViewId(activity, "abc_qrcode_tip"));
        findViewById(ResourceUtil.getViewId(activity, "abc_qrcode_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling cancel rather than dismiss makes the cancel listener report -2; a back
                // press reaches the same listener.
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.callback(-2, "取消登录", null);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal by any path, including the confirm branch of onAnswer, ends polling.
                closed = true;
                handler.removeCallbacks(poll);
            }
        });
        // The first request goes out while qrCodeId is still null, and onAnswer uses that null to
        // tell the create answer apart from state answers.
        send(STATUS_CREATE);
    }

    private void send(final int status) {
        new TaskRunner<JSONObject>() {
            @Override
            public Activity getOwnerActivity() {
                return activity;
            }

            @Override
            protected JSONObject doInBackground() {
                return LoginState.getInstance(activity).request(new QrCodeLoginReq(qrCodeId, status, null));
            }

            @Override
            protected void onPostExecute(JSONObject answer) {
                // A request already in flight is not cancelled by dismissal, so its answer can
                // still arrive here.
                if (!closed) {
                    onAnswer(answer);
                }
            }
        }.execute();
    }

    private void onAnswer(JSONObject answer) {
        // A null answer or a non-zero code shows a tip and returns without posting the next poll,
        // so polling ends there.
        if (answer == null || answer.optInt("code", -1) != 0) {
            tipText.setText(answer == null ? activity.getString(ResourceUtil.getStringId(activity, "abc_qr_net_error"))
                    : answer.optString("msg"));
            return;
        }
        JSONObject session = answer.optJSONObject(QrCodeLoginReq.ACTION_NAME);
        // A null qrCodeId marks the create answer: the session id under "a" is stored and drawn,
        // then the first poll is scheduled below.
        if (qrCodeId == null) {
            qrCodeId = session.optString("a");
            qrImage.setImageBitmap(encode(qrCodeId));
        } else if (session.optInt("b") == STATUS_CONFIRM) {
            // A null result from handleLoginAnswer is reported as -1 with the server's message.
            LoginResult result = LoginState.getInstance(activity).handleLoginAnswer(activity, answer);
            // The dialog is dismissed before the callback, so polling has stopped by the time the
            // caller reacts.
            dismiss();
            if (result != null) {
                callback.callback(0, answer.optString("msg"), result);
            } else {
                callback.callback(-1, answer.optString("msg"), null);
            }
            return;
        }
        handler.postDelayed(poll, POLL_INTERVAL_MS);
    }

    private Bitmap encode(String content) {
        // 200 density-independent pixels in device pixels, for example 400 on a screen with
        // density 2.0; the cast truncates any fraction.
        int size = (int) (200 * activity.getResources().getDisplayMetrics().density);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // BitMatrix is indexed (x, y), while the pixel array is row-major, so row y
                    // starts at y * size.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            Logger.log("QrcodeLoginDialog encode failed: " + e);
            // A null bitmap leaves the image view empty, while polling still goes on.
            return null;
        }
    }
}
