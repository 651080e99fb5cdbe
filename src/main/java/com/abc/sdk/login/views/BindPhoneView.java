package com.abc.sdk.login.views;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.IBindPhoneCallback;
import com.abc.sdk.LoginResult;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.util.TaskRunner;
import com.abc.sdk.common.views.BaseView;
import com.abc.sdk.login.core.LoginState;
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

    private View find(String name) {
        return contentView.findViewById(ResourceUtil.getViewId(getContext(), name));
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
        final String mobile = phone.getText().toString().trim();
        if (v == getCode) {
            send(new VerifyCodeReq(mobile, "", CODE_TYPE_BIND), null);
        } else {
            String old = user.phoneNumber == null ? "" : user.phoneNumber;
            send(new UpdateAccountReq(user.userName, old, mobile, code.getText().toString().trim()), mobile);
        }
    }

    /**
     * Sends the request; a binding (boundPhone set) that the server accepts ends the screen.
     */
    private void send(final JsonEntity req, final String boundPhone) {
        new TaskRunner<JSONObject>() {
            @Override
            protected JSONObject doInBackground() {
                return LoginState.getInstance(activity).request(req);
            }

            @Override
            public Activity getOwnerActivity() {
                return activity;
            }

            @Override
            protected void onPostExecute(JSONObject answer) {
                if (answer == null) {
                    activity.showToastMsg(getContext().getString(ResourceUtil.getStringId(getContext(), "abc_mc_request_failed")));
                    return;
                }
                int result = answer.optInt("code", -1);
                activity.showToastMsg(answer.optString("msg"));
                if (boundPhone != null && result == 0) {
                    user.phoneNumber = boundPhone;
                    if (callback != null) {
                        callback.callback(result, user.userId, user.userName, boundPhone);
                    }
                    activity.finish();
                }
            }
        }.execute();
    }
}
