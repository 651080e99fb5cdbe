package com.ly.sdk.rating;

/**
 * 防沉迷提示文字
 */
public class LYRatingText {

	private static LYRatingText instance;

	public String loginLimitText;

	private LYRatingText() {
	}

	public static LYRatingText getInstatnce() {
		if (instance == null) {
			instance = new LYRatingText();
		}
		return instance;
	}

	public void initSDKText() {
		loginLimitText = "根据防沉迷规定，您当前无法进入游戏";
	}
}
