/*
 * Both buttons share onClick and onAnswer, and they tell the requests apart by the clicked view
 * and the request type. bindingPhone carries the number from the bind click to the answer that
 * accepts it.
 */
package com.abc.sdk.login.views;

import android.view.View;
import android.widget.EditText;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.IBindPhoneCallback;
import com.abc.sdk.LoginResult;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.views.BaseView;
import com.abc.sdk.login.request.UpdateAccountReq;
import com.abc.sdk.login.request.VerifyCodeReq;

import org.json.JSONObject;

/**
 * Binds a phone to the logged-in account: a code is sent to the number, then the number and
 * the code go to the server; the callback gets the user and the number.
 */
public class BindPhoneView extends BaseView {
    public static final int CODE_TYPE_BIND = 2;

    private BaseActivity activity;
    private LoginResult user;
    private IBindPhoneCallback callback;
    private EditText phone;
    private EditText code;
    private View getCode;
    /** The number of the binding last sent. */
    private String bindingPhone = null;

    public BindPhoneView(BaseActivity activity, LoginResult user, IBindPhoneCallback callback) {
        super(activity, ResourceUtil.getLayoutId(activity, "abc_mc_bind_phone_view"));
        this.activity = activity;
        this.user = user;
        this.callback = callback;
        phone = (EditText) find("abc_mc_bind_phone");
        code = (EditText) find("abc_mc_bind_code");
        getCode = find("abc_mc_get_code");
        getCode.setOnClickListener(this);
        find("abc_mc_bind").setOnClickListener(this);
    }

    @Override
    public int getType() {
        return ViewId.BIND_PHONE_VIEW_ID.getValue();
    }

    @Override
    protected void onAttachedToWindow() {
        activity.showTitleBar(true);
        activity.showTitileCloseButton(true);
        activity.setTitleDesc(View.VISIBLE, getContext().getString(ResourceUtil.getStringId(getContext(), "abc_mc_bind_title")));
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // The number is trimmed once here and used by the requests of both buttons.
        final String mobile = phone.getText().toString().trim();
        // Any click that is not on the get-code view is treated as the bind button, the only other
        // view with this listener.
        if (v == getCode) {
            request(new VerifyCodeReq(mobile, "", CODE_TYPE_BIND));
        } else {
            // A user with no phone yet sends an empty string as the old number.
            String old = user.phoneNumber == null ? "" : user.phoneNumber;
            // Kept so onAnswer hands the user and the callback the number sent with this request,
            // even if the field is edited meanwhile.
            bindingPhone = mobile;
            request(new UpdateAccountReq(user.userName, old, mobile, code.getText().toString().trim()));
        }
    }

    /**
     * A binding that the server accepts ends the screen.
     */
    @Override
    protected void onAnswer(JsonEntity req, JSONObject answer) {
        int result = answer.optInt("code", -1);
        // The message is shown for every answer: code request or binding, success or failure.
        activity.showToastMsg(answer.optString("msg"));
        // A successful code request only shows its message, and the screen stays open so the user
        // can type the code.
        if (req instanceof UpdateAccountReq && result == 0) {
            user.phoneNumber = bindingPhone;
            if (callback != null) {
                callback.callback(result, user.userId, user.userName, bindingPhone);
            }
            activity.finish();
        }
    }
}
