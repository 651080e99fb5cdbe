/*
 * Receives the outcome of a real-name lookup, either the info found or a failure, each tagged with
 * a from code.
 */
package com.ly.sdk.rating.realname;

import com.ly.sdk.verify.LRealNameInfo;

/**
 * 实名查询结果；from 0为正常完成
 */
public interface RealNameLisenter {

	public void onRealNameDone(LRealNameInfo realNameInfo, int from);

	public void onRealNameFail(int from);
}
