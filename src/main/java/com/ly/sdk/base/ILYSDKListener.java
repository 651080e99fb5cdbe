/*
 * Callbacks a game implements to learn SDK outcomes: general results, login, account switches,
 * logout, real-name query and registration, exit and the LY auth token. onSwitchAccount is
 * overloaded, with and without a result string.
 */
package com.ly.sdk.base;

import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

/**
 * 游戏监听LYSDK的主要事件
 */
public interface ILYSDKListener {

	public void onResult(int code, String msg);

	public void onLoginResult(String result);

	public void onLoginSuccess();

	public void onSwitchAccount();

	public void onSwitchAccount(String result);

	public void onLogout();

	public void onRealNameResult(LRealNameInfo realNameInfo);

	public void onRealNameRegister(int regStatus);

	public void onExit(int code);

	public void onAuthResult(UToken token);
}
