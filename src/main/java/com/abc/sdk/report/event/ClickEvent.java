/*
 * Carries one user click for reporting: an action code from the EV-Click constants and the id of
 * the user who clicked. buildJson renders it as an action/userId object, which is filed under the
 * key "data" in the outgoing entry.
 */
package com.abc.sdk.report.event;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报，点击事件
 *
 */
public class ClickEvent implements JsonEntity {
	
	public static final String DATA = "data";
	
	public static final String CLICK_LGLG02= "EV-ClickLGLG02";
	public static final String CLICK_LGCD03= "EV-ClickLGCD03";
	public static final String CLICK_LGRL02="EV-ClickLGRL02";
	public static final String CLICK_RNTP01="EV-ClickRNTP01";
	public static final String CLICK_RNWB01="EV-ClickRNWB01";
	public static final String CLICK_RNTP02="EV-ClickRNTP02";
	public static final String CLICK_UPAL02="EV-ClickUPAL02";
	public static final String CLICK_LGLG02_ALT="EV-ClickLGLG02";
	public static final String CLICK_PBPY01="EV-ClickPBPY01";
	
	/**
	 * The "0" default is always overwritten by the constructor, even when the caller passes null.
	 */
	private String userId = "0";
	private String action;
	
	public ClickEvent(String action, String userId) {
		super();
		this.action = action;
		this.userId = userId;
	}

	@Override
	public JSONObject buildJson() {
		try {
			JSONObject json = new JSONObject();
			// A null action or userId drops that key, because org.json removes a key that is put
			// with null.
			json.put("action", action);
			json.put("userId", userId);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getShortName() {
		return DATA;
	}

	@Override
	public void parseJson(JSONObject json) {

	}

	@Override
	public String toString() {
		return "data [action=" + action + ", userId=" + userId + "]";
	}


}
