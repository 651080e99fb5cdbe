/*
 * A click checks the new password and sends an UpdatePwdReq through the base view's request. The
 * answer comes back in onAnswer, which clears both fields on success or shows the server's
 * message. The title bar is set each time the view is attached.
 */
package com.abc.sdk.login.views;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.LoginResult;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.views.BaseView;
import com.abc.sdk.login.request.UpdatePwdReq;

import org.json.JSONObject;

/**
 * The logged-in account: its name and phone, and a password change.
 */
public class AccountView extends BaseView {
    private BaseActivity activity;
    private LoginResult user;
    private EditText oldPwd;
    private EditText newPwd;

    public AccountView(BaseActivity activity, LoginResult user) {
        super(activity, ResourceUtil.getLayoutId(activity, "abc_mc_account_view"));
        this.activity = activity;
        this.user = user;
        ((TextView) find("abc_mc_account_name")).setText(text("abc_mc_account_name", user.userName));
        ((TextView) find("abc_mc_account_phone")).setText(text("abc_mc_account_phone", user.phoneNumber == null ? "" : user.phoneNumber));
        oldPwd = (EditText) find("abc_mc_old_pwd");
        newPwd = (EditText) find("abc_mc_new_pwd");
        find("abc_mc_update_pwd").setOnClickListener(this);
    }

    /**
     * Looks up the string resource by name and formats it with args, so the user's name and phone
     * fill the placeholders of their layout strings.
     */
    private String text(String name, Object... args) {
        return getContext().getString(ResourceUtil.getStringId(getContext(), name), args);
    }

    @Override
    public int getType() {
        return ViewId.NET_ACCOUNT_MANAGEMENT_VIEW_ID.getValue();
    }

    @Override
    protected void onAttachedToWindow() {
        activity.showTitleBar(true);
        activity.showTitileCloseButton(true);
        activity.setTitleDesc(View.VISIBLE, text("abc_mc_account_title"));
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        String newPassword = newPwd.getText().toString();
        // Only an empty new password is refused here; the old password may be empty and goes to
        // the server as typed.
        if ("".equals(newPassword)) {
            activity.showToastMsg(text("abc_mc_new_pwd_empty"));
            return;
        }
        // The new password fills two argument slots, since the view has only one field for it.
        request(new UpdatePwdReq(user.userName, oldPwd.getText().toString(), newPassword, newPassword, 1));
    }

    @Override
    protected void onAnswer(JsonEntity req, JSONObject answer) {
        // A missing code reads as -1, so an answer without one counts as a failure.
        if (answer.optInt("code", -1) == 0) {
            oldPwd.setText("");
            newPwd.setText("");
            activity.showToastMsg(text("abc_mc_pwd_updated"));
        } else {
            activity.showToastMsg(answer.optString("msg"));
        }
    }
}
