package com.abc.sdk.common.entity;

import android.app.Activity;

/** SKELETON */
public class BaseActivity extends Activity {
    public void showToastMsg(String msg) { }
    public void showTitleBar(boolean show) { }
    public void showBottomBar(boolean show) { }
    public void setTitleDesc(int visibility, String title) { }
    public void showTitileCloseButton(boolean show) { }
}
