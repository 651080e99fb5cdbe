/*
 * Frames a screen that shows one replaceable view in a content area between a title bar and a
 * bottom bar. onCreate inflates the layout and looks up the bars, the title text and the close
 * button by resource name. It wires the close button to finish the activity and hides the bottom
 * bar. showView swaps the content and records it in currentView, and onActivityResult uses that to
 * pass results on to a BBSView. The show and set methods change each part's visibility from
 * outside.
 */
package com.abc.sdk.common.entity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.login.views.BBSView;

/**
 * Screen frame of the SDK's center activities: a title bar with a close button, the content
 * that shows one view at a time, and a bottom bar.
 */
public class BaseActivity extends Activity {

    protected View currentView = null;
    private ViewGroup content;
    private View titleBar;
    private View bottomBar;
    private View closeButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is dropped before setContentView, because requestWindowFeature throws
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this, "abc_mc_activity"));
        content = (ViewGroup) findViewById(ResourceUtil.getViewId(this, "abc_webview_content"));
        titleBar = findViewById(ResourceUtil.getViewId(this, "abc_mc_title_bar"));
        bottomBar = findViewById(ResourceUtil.getViewId(this, "abc_mc_bottom_bar"));
        titleText = (TextView) findViewById(ResourceUtil.getViewId(this, "abc_mc_title"));
        closeButton = findViewById(ResourceUtil.getViewId(this, "abc_mc_close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The bottom bar starts hidden, and callers turn it on with showBottomBar(true).
        showBottomBar(false);
    }

    /**
     * Replaces the shown view.
     */
    public void showView(View view) {
        // Clearing first keeps a single child in the content area, and the new view fills it in
        // both directions.
        content.removeAllViews();
        currentView = view;
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showTitleBar(boolean show) {
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showBottomBar(boolean show) {
        bottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitleDesc(int visibility, String title) {
        titleText.setVisibility(visibility);
        titleText.setText(title);
    }

    public void showTitileCloseButton(boolean show) {
        closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A file the web page asked for goes back to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a BBSView shown through showView receives the result; any other current view, or
        // none, leaves the default handling alone.
        if (currentView instanceof BBSView) {
            ((BBSView) currentView).handleActivityResult(requestCode, resultCode, data);
        }
    }
}
