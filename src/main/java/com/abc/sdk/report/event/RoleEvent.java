/*
 * Describes a game-role event, such as entering or leaving a role, for reporting. It is filled
 * through its setters after construction and then serialized by buildJson under the key "data".
 * Nothing checks that any setter was called.
 */
package com.abc.sdk.report.event;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报，角色事件
 *
 */
public class RoleEvent implements JsonEntity {
	public static final String DATA= "data";
	public static final String CLICK_GMSV01= "EV-ClickGMSV01";
	
	public static final String ROLE_LOGIN="EV-RoleLogin";//登录角色
	public static final String ROLE_LOGOUT="EV-RoleLogout";//登出角色
	
	/**
	 * All fields start null. A field whose setter was never called is left out of the JSON, so a
	 * role event with only action and userId set serializes to just those two keys.
	 */
	private String action;
	private  String userId;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	private String serverName;
	private String ext;
		
	public void setAction(String action) {
		this.action = action;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	@Override
	public JSONObject buildJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("action", action);
			json.put("userId", userId);
			json.put("roleId", roleId);
			json.put("roleName", roleName);
			json.put("roleLevel", roleLevel);
			json.put("serverId", serverId);
			json.put("serverName", serverName);
			json.put("ext", ext);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	@Override
	public String getShortName() {
		return DATA;
	}
	@Override
	public void parseJson(JSONObject json) {

	}
	public void setExt(String ext) {
		this.ext = ext;
	}

}
