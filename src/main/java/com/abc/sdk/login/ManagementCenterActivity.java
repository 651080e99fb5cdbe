/*
 * Hosts the user-center views in one activity and swaps them through switchView, keyed by an int
 * view id that comes from the "mc_view_id" extra or from the two bottom tabs. The user-center page
 * needs an address from CommonConfig; when the stored one is empty, the config is fetched on a
 * worker thread before the page is shown. The account and bind-phone views both need the logged-in
 * user from LoginState, and the bind-phone view also gets the callback stored by startBindPhone.
 */
package com.abc.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.IBindPhoneCallback;
import com.abc.sdk.LoginResult;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.entity.CommonConfig;
import com.abc.sdk.common.util.RealNameVerifier;
import com.abc.sdk.common.util.TaskRunner;
import com.abc.sdk.login.core.LoginState;
import com.abc.sdk.login.views.AccountView;
import com.abc.sdk.login.views.BBSView;
import com.abc.sdk.login.views.BindPhoneView;
import com.abc.sdk.login.views.ViewId;

/**
 * The user center: the user-center page, the account view and the phone binding. The bottom
 * bar switches between the page and the account view.
 */
public class ManagementCenterActivity extends BaseActivity {
    /**
     * ServerCenterActivity reads the same extra by its literal string.
     */
    public static final String VIEW_ID = "mc_view_id";

    public static RealNameVerifier.VerifyCallback realNameCallback = null;
    /**
     * Static so it reaches the new activity instance; nothing here clears it, so it stays set
     * after the screen closes.
     */
    private static IBindPhoneCallback bindPhoneCallback = null;

    public static void start(Context context) {
        start(context, ViewId.USER_CENTRY_VIEW_ID.getValue());
    }

    public static void startBindPhone(Context context, IBindPhoneCallback callback) {
        bindPhoneCallback = callback;
        start(context, ViewId.BIND_PHONE_VIEW_ID.getValue());
    }

    private static void start(Context context, int viewId) {
        Intent intent = new Intent(context, ManagementCenterActivity.class);
        // Needed because the context may not be an Activity, and starting an activity from any
        // other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(VIEW_ID, viewId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each tab captures its ViewId, so a tap reruns switchView with that id just as a launch
        // does.
        tab("abc_mc_tab_center", ViewId.USER_CENTRY_VIEW_ID);
        tab("abc_mc_tab_account", ViewId.NET_ACCOUNT_MANAGEMENT_VIEW_ID);
        // With no extra, the user-center page is shown.
        switchView(getIntent().getIntExtra(VIEW_ID, ViewId.USER_CENTRY_VIEW_ID.getValue()));
    }

    private void tab(String name, final ViewId viewId) {
        findViewById(ResourceUtil.getViewId(this, name)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView(viewId.getValue());
            }
        });
    }

    public void switchView(int viewId) {
        if (viewId == ViewId.USER_CENTRY_VIEW_ID.getValue()) {
            // An empty address triggers loadUserCenter, which fetches the config and then shows
            // the page or closes.
            if ("".equals(CommonConfig.getUserCenterUrl(this))) {
                loadUserCenter();
            } else {
                showView(new BBSView(this, CommonConfig.getUserCenterUrl(this), viewId));
            }
            return;
        }
        // After a logout the instance is rebuilt with no user, so this is null until the next
        // login succeeds.
        LoginResult user = LoginState.getInstance(this).loginResult;
        if (user == null) {
            showToastMsg(getString(ResourceUtil.getStringId(this, "abc_mc_not_login")));
            // On a direct launch nothing is shown yet, so the activity closes; from a tab the
            // current view stays.
            if (currentView == null) {
                finish();
            }
        } else if (viewId == ViewId.NET_ACCOUNT_MANAGEMENT_VIEW_ID.getValue()) {
            showView(new AccountView(this, user));
            // The bottom bar is only turned on here, with the account view.
            showBottomBar(true);
        } else if (viewId == ViewId.BIND_PHONE_VIEW_ID.getValue()) {
            showView(new BindPhoneView(this, user, bindPhoneCallback));
        }
    }

    /**
     * Fetches the config for the user-center address, then shows the page.
     */
    private void loadUserCenter() {
        new TaskRunner<String>() {
            @Override
            protected String doInBackground() {
                // Loads the config first, then reads the address again; still empty means the
                // fetch gave nothing usable.
                CommonConfig.load(ManagementCenterActivity.this);
                return CommonConfig.getUserCenterUrl(ManagementCenterActivity.this);
            }

            @Override
            public Activity getOwnerActivity() {
                return ManagementCenterActivity.this;
            }

            @Override
            protected void onPostExecute(String url) {
                // Without an address there is no page to show, so the message is shown and the
                // activity closes.
                if ("".equals(url)) {
                    showToastMsg(getString(ResourceUtil.getStringId(ManagementCenterActivity.this, "abc_mc_request_failed")));
                    finish();
                } else {
                    showView(new BBSView(ManagementCenterActivity.this, url, ViewId.USER_CENTRY_VIEW_ID.getValue()));
                }
            }
        }.execute();
    }
}
