/*
 * Subclass of AddictionRealNameInfo that adds only its constructor, so it can be passed wherever
 * the addiction plugin expects its own type.
 */
package com.ly.sdk.verify;

import com.abc.plugin.addiction.entity.AddictionRealNameInfo;

/**
 * 实名信息：年龄段与防沉迷插件的实名信息相同
 */
public class LRealNameInfo extends AddictionRealNameInfo {

	public LRealNameInfo(boolean isRealname, int age) {
		super(isRealname, age);
	}
}
