/*
 * Carries the role data a game submits: data type, server ID and name, and role ID, name and
 * level, each with a plain getter and setter. LYUser.submitExtraData hands the same object on to
 * the user plugin.
 */
package com.ly.sdk;

/**
 * 游戏提交的角色数据；dataType 3为进入游戏，5为退出游戏
 */
public class UserExtraData {

	/**
	 * The data type values; setDataType does no check, so any other int can still be stored.
	 */
	public static final int TYPE_ENTER_GAME = 3;
	public static final int TYPE_EXIT_GAME = 5;

	private int dataType;
	private int serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	private String roleLevel;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
}
