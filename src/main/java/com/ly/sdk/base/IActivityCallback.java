/*
 * Mirrors the host Activity's lifecycle and result callbacks, from creation to destruction, plus
 * activity results, new intents, configuration changes and permission results, so an implementer
 * receives each event one by one.
 */
package com.ly.sdk.base;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 游戏主Activity的生命周期，由LYSDK转给插件
 */
public interface IActivityCallback {

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onBackPressed();

	public void onCreate();

	public void onStart();

	public void onPause();

	public void onResume();

	public void onNewIntent(Intent newIntent);

	public void onStop();

	public void onDestroy();

	public void onRestart();

	public void onConfigurationChanged(Configuration newConfig);

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
