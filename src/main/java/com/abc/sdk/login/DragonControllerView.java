/*
 * Keeps one floating button in a window of its own, added through the WindowManager as an overlay.
 * show creates the button and its layout params on first use, then adds the window, or moves it if
 * it is already up; hide removes it. Touch handling records the press point and drags the window
 * only while the shake flag is set and the finger has passed the touch slop. On release, a press
 * without a drag becomes a click, which opens the user center.
 */
package com.abc.sdk.login;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.ABCSdkManager;
import com.abc.sdk.common.util.Logger;

/**
 * The floating controller: a small button in its own window at x, y. A tap opens the user center;
 * while setIsshake(true) is in force it follows a drag.
 */
public class DragonControllerView implements View.OnTouchListener, View.OnClickListener {
    private static DragonControllerView instance = null;
    /**
     * Static and shared by every instance. It is read on each move event, so changing it takes
     * effect in the middle of a drag.
     */
    private static boolean isShake = false;

    private final Context context;
    private final WindowManager windowManager;
    private ImageView button = null;
    private WindowManager.LayoutParams params = null;
    private boolean showing = false;

    /**
     * downX and downY hold the raw screen point of the press, and startX and startY the window
     * position at that moment. Each move places the window at the start position plus the finger's
     * offset from the press.
     */
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean moved;

    private DragonControllerView(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * One controller per application, kept with the application context.
     */
    public static synchronized DragonControllerView getInstance(Context context) {
        // The application context is used when there is one, and a call whose application context
        // differs from the kept one replaces the instance.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DragonControllerView(appContext);
        }
        return instance;
    }

    public static void setIsshake(boolean shake) {
        isShake = shake;
    }

    public void show(int x, int y) {
        if (button == null) {
            button = new ImageView(context);
            button.setImageResource(ResourceUtil.getDrawableId(context, "abc_dragon_float"));
            button.setOnTouchListener(this);
            button.setOnClickListener(this);
            params = new WindowManager.LayoutParams();
            // From Android 8.0 (API 26) overlay windows must use TYPE_APPLICATION_OVERLAY, while
            // older releases take TYPE_PHONE.
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            // FLAG_NOT_FOCUSABLE lets key input pass on to the window below the button.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.x = x;
        params.y = y;
        // The showing flag keeps the same view from being added twice, which WindowManager
        // rejects, so a second show only moves the window.
        if (showing) {
            windowManager.updateViewLayout(button, params);
        } else {
            windowManager.addView(button, params);
            showing = true;
        }
        Logger.log("DragonControllerView shown at " + x + "," + y);
    }

    public void hide() {
        // Hiding when not shown does nothing, because removeView on a view that was never added
        // would throw.
        if (showing) {
            windowManager.removeView(button);
            showing = false;
        }
    }

    @Override
    public void onClick(View v) {
        ABCSdkManager.getInstance().openUserManagementCenter(context);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                int slop = ViewConfiguration.get(context).getScaledTouchSlop();
                // Example: with a slop of 8 px, a move of dx=5, dy=3 is still a tap, while dx=12
                // starts the drag. Once moved is set, every later move follows the finger even
                // inside the slop. While isShake is false the window never moves.
                if (isShake && (moved || Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                    moved = true;
                    params.x = startX + dx;
                    params.y = startY + dy;
                    windowManager.updateViewLayout(button, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // performClick runs the click listener, because returning true from onTouch
                    // stops the view's own click detection.
                    v.performClick();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the whole down, move and up sequence coming to this
        // listener.
        return true;
    }
}
