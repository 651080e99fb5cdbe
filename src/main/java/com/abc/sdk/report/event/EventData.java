/*
 * Describes an account-level event (activation, registration, login, charge or pre-order) for
 * reporting. Each constructor fills a different subset of fields, but buildJson writes every
 * field, so the unfilled ones go out with their defaults.
 */
package com.abc.sdk.report.event;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报，事件数据
 *
 */
public class EventData implements JsonEntity {

	public static final String SHORT_NAME = "data";

	public static final String ACTIVATION = "EV-Activation";//激活事件
	public static final String REGISTER = "EV-Register";//注册事件
	public static final String LOGIN = "EV-Login";//登陆事件
	public static final String CHARGE = "EV-Charge";//充值事件
	public static final String PRE_ORDER = "EV-PreOrder";//预下单事件

	/**
	 * Unset fields keep these defaults: userId and roleId "0", age -1 and isRealName false.
	 * Nothing here assigns sex, so it is always sent as 0.
	 */
	private String userId = "0";
	private String roleId = "0";
	private String action;
	private int age = -1;//用户年龄；-1，缺省值；
	private boolean isRealName = false;//true：实名；false：未实名；
	private int sex;//用户性别
	private String orderId;//订单ID；
	private double orderMoney;//订单金额

	public EventData(String action) {
		super();
		this.action = action;
	}

	public EventData(String action, String userId, int age, boolean isRealName) {
		super();
		this.action = action;
		this.userId = userId;
		this.age = age;
		this.isRealName = isRealName;
	}

	public EventData(String action, String userId) {
		super();
		this.action = action;
		this.userId = userId;
	}

	public EventData(String action, String userId, String roleId, String orderId, double orderMoney) {
		super();
		this.action = action;
		this.userId = userId;
		this.roleId = roleId;
		this.orderId =orderId;
		this.orderMoney = orderMoney;
	}

	@Override
	public JSONObject buildJson() {
		// For new EventData(LOGIN, "42") this yields action "EV-Login", userId "42", age -1,
		// roleId "0", isRealName false, sex 0 and orderMoney 0.0. orderId is omitted because it is
		// null. A NaN or infinite orderMoney makes put throw, and null is returned.
		try {
			JSONObject json = new JSONObject();
			json.put("action", action);
			json.put("userId", userId);
			json.put("age", age);
			json.put("roleId", roleId);
			json.put("isRealName", isRealName);
			json.put("sex", sex);
			json.put("orderId", orderId);
			json.put("orderMoney", orderMoney);

			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getShortName() {
		return SHORT_NAME;
	}

	@Override
	public void parseJson(JSONObject json) {

	}

	@Override
	public String toString() {
		return "data [action=" + action + ", userId=" + userId + ", age=" + age
				+ ", isRealName=" + isRealName + "sex="+sex + "orderId=" + orderId
				+ "orderMoney=" + orderMoney + "]";
	}
}
