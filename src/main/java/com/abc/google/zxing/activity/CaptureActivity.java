package com.abc.google.zxing.activity;

import android.app.Activity;

/** SKELETON */
public class CaptureActivity extends Activity {
}
