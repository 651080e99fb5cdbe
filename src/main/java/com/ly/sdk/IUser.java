/*
 * Channel user plugin covering login, switching, logout, exit, role data and real-name checks;
 * isSupportMethod reports which method names it handles.
 */
package com.ly.sdk;

/**
 * 渠道用户插件
 */
public interface IUser {

	public boolean isSupportMethod(String methodName);

	public void login();

	public void switchLogin();

	public void logout();

	public void exit();

	public void submitExtraData(UserExtraData extraData);

	public int supportGameLimmitType();

	public void queryRealNameInfo();

	public void realNameRegister();

	public void queryAntiAddiction();
}
