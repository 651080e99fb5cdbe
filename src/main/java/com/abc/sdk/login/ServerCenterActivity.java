/*
 * Shows customer-service views chosen by the "mc_view_id" extra, defaulting to the service page.
 * The service id opens a web page at the configured service address, the customer-services id
 * shows that address in a text view with a title, and the account id shows the account view for a
 * logged-in user. An id matching none of these shows nothing.
 */
package com.abc.sdk.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.LoginResult;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.entity.CommonConfig;
import com.abc.sdk.common.util.RealNameVerifier;
import com.abc.sdk.login.core.LoginState;
import com.abc.sdk.login.views.AccountView;
import com.abc.sdk.login.views.BBSView;
import com.abc.sdk.login.views.ViewId;

/**
 * Customer service: the service page for an http address in the config, otherwise the
 * customer-services view showing the configured value.
 */
public class ServerCenterActivity extends BaseActivity {
    public static RealNameVerifier.VerifyCallback realNameCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switchView(getIntent().getIntExtra("mc_view_id", ViewId.SERVICE_VIEW_ID.getValue()));
    }

    public void switchView(int viewId) {
        if (viewId == ViewId.SERVICE_VIEW_ID.getValue()) {
            showView(new BBSView(this, CommonConfig.getServiceUrl(this), viewId));
        } else if (viewId == ViewId.CUSTOMER_SERVICES_VIEW_ID.getValue()) {
            TextView text = new TextView(this);
            // The configured address is filled into the string resource's format.
            text.setText(getString(ResourceUtil.getStringId(this, "abc_mc_customer_services"), CommonConfig.getServiceUrl(this)));
            showView(text);
            setTitleDesc(View.VISIBLE, getString(ResourceUtil.getStringId(this, "abc_dragon_cust")));
        } else if (viewId == ViewId.NET_ACCOUNT_MANAGEMENT_VIEW_ID.getValue()) {
            LoginResult user = LoginState.getInstance(this).loginResult;
            if (user == null) {
                // Unlike the user center, the activity stays open with whatever it already shows.
                showToastMsg(getString(ResourceUtil.getStringId(this, "abc_mc_not_login")));
            } else {
                showView(new AccountView(this, user));
            }
        }
    }
}
