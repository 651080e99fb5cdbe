/*
 * Auth result whose success flag is set only by the six-argument constructor; the no-argument one
 * leaves every field unset. After construction only realNameInfo can change, through its setter.
 */
package com.ly.sdk.verify;

/**
 * LY鉴权结果；空构造的token表示鉴权失败
 */
public class UToken {

	private boolean suc;
	private String userID;
	private String sdkUserID;
	private String username;
	private int antiAddictType;
	private String antiAddictDesc;
	private LRealNameInfo realNameInfo;

	public UToken() {
		this.suc = false;
	}

	public UToken(String userID, String sdkUserID, String username, int antiAddictType,
		String antiAddictDesc, LRealNameInfo realNameInfo) {
		this.suc = true;
		this.userID = userID;
		this.sdkUserID = sdkUserID;
		this.username = username;
		this.antiAddictType = antiAddictType;
		this.antiAddictDesc = antiAddictDesc;
		this.realNameInfo = realNameInfo;
	}

	public boolean isSuc() {
		return suc;
	}

	public String getUserID() {
		return userID;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public int getAntiAddictType() {
		return antiAddictType;
	}

	public String getantiAddictDesc() {
		return antiAddictDesc;
	}

	public LRealNameInfo getRealNameInfo() {
		return realNameInfo;
	}

	/**
	 * The only mutator; it lets real-name info be added or replaced on an existing token.
	 */
	public void setRealNameInfo(LRealNameInfo realNameInfo) {
		this.realNameInfo = realNameInfo;
	}

	@Override
	public String toString() {
		// username has no getter and is visible only through this string.
		return "UToken [suc=" + suc + ", userID=" + userID + ", sdkUserID=" + sdkUserID + ", username=" + username
			+ ", antiAddictType=" + antiAddictType + ", antiAddictDesc=" + antiAddictDesc + ", realNameInfo="
			+ realNameInfo + "]";
	}
}
