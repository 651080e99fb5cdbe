/*
 * Shows a modal, untitled, non-cancelable dialog with a transparent window background and two
 * buttons, and turns the user's choice into a Callback result. The constructor configures the
 * window, stores the callback, then inflates a layout that is looked up by resource name. If
 * building the views fails, the dialog reports CANCEL with a description and dismisses. A click on
 * the confirm button reports SUCCESS and a click on the cancel button reports CANCEL, each with a
 * null description; the dialog then dismisses and sends a click report event tagged with the
 * device id.
 */
package com.abc.sdk.common.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.report.ReportLauncher;
import com.abc.sdk.report.event.ClickEvent;
import com.abc.plugin.addiction.util.ResourceUtil;

public class WarningDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private Callback callback;

    public enum Result { SUCCESS, CANCEL }

    private Button okButton;
    private Button cancelButton;

    public interface Callback {
        void onResult(Result result, String description);
    }

    public WarningDialog(Activity activity, Callback callback) {
        super(activity);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 背景颜色变为透明
        // requestWindowFeature must run before content is added, so the window setup stays ahead
        // of initViews and its setContentView call.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        // Back presses and outside taps do not close the dialog, so the result comes from one of
        // the two buttons or from the failure path in initViews.
        setCancelable(false);
        this.activity = activity;
        // The callback has to be stored before initViews runs, because the catch block in
        // initViews calls it.
        this.callback = callback;
        initViews(activity);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            View inflatedLayout = inflater.inflate(ResourceUtil.getLayoutId(context, "abc_warning_dialog_view"), null);
            setContentView(inflatedLayout);
            okButton = (Button) inflatedLayout.findViewById(ResourceUtil.getViewId(context, "abc_warn_dialog_view_ok"));
            okButton.setOnClickListener(this);
            cancelButton = (Button) inflatedLayout.findViewById(ResourceUtil.getViewId(context, "abc_warn_dialog_view_cancel"));
            cancelButton.setOnClickListener(this);
        } catch (Exception e) {
            Logger.e("UI hava a problem");
            // A description string is passed here while a user cancel passes null, so a caller can
            // tell the two CANCEL cases apart.
            callback.onResult(Result.CANCEL, "UI hava a problem");
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name at runtime through ResourceUtil rather than through R constants, so
        // the names must match the layout resources.
        if (v.getId() == ResourceUtil.getViewId(getContext(), "abc_warn_dialog_view_ok")) {
            // The callback runs before dismiss, so the caller gets the result while the dialog is
            // still showing.
            callback.onResult(Result.SUCCESS, null);
            dismiss();
            ReportLauncher.report(getContext(), new ClickEvent(ClickEvent.CLICK_RNTP01, DeviceUtil.getDeviceId(getContext())));
        }
        else if (v.getId() == ResourceUtil.getViewId(getContext(), "abc_warn_dialog_view_cancel")) {
            callback.onResult(Result.CANCEL, null);
            dismiss();
            ReportLauncher.report(getContext(), new ClickEvent(ClickEvent.CLICK_RNTP02, DeviceUtil.getDeviceId(getContext())));
        }
    }
}
