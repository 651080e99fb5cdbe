/*
 * Every IUser method here does nothing, so a channel overrides only what it supports.
 */
package com.ly.sdk;

/**
 * 用户插件的空实现，渠道插件只覆盖支持的方法
 */
public class LYUserAdapter implements IUser {

	@Override
	public boolean isSupportMethod(String methodName) {
		// Returns false for any name, so no method is reported as supported by default.
		return false;
	}

	@Override
	public void login() {
	}

	@Override
	public void switchLogin() {
	}

	@Override
	public void logout() {
	}

	@Override
	public void exit() {
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
	}

	@Override
	public int supportGameLimmitType() {
		// Zero is the limit type for channels that do not override it.
		return 0;
	}

	@Override
	public void queryRealNameInfo() {
	}

	@Override
	public void realNameRegister() {
	}

	@Override
	public void queryAntiAddiction() {
	}
}
