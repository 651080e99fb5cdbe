/*
 * Lazily created singleton with an empty initSDKText; it holds no text or other state.
 */
package com.ly.sdk.rating;

/**
 * 防沉迷提示文字
 */
public class LYRatingText {

	private static LYRatingText instance;

	private LYRatingText() {
	}

	public static LYRatingText getInstatnce() {
		if (instance == null) {
			instance = new LYRatingText();
		}
		return instance;
	}

	/**
	 * 登录受限的提示文字随鉴权结果下发（UToken.getantiAddictDesc），本地没有要加载的文字
	 */
	public void initSDKText() {
	}
}
