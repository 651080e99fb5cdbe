/*
 * Holds one order's pay data behind plain getters and setters that check nothing.
 */
package com.ly.sdk;

/**
 * 游戏下单的支付参数；price单位为分
 */
public class PayParams {

	/**
	 * All fields start null, and price starts at 0, until their setters run.
	 */
	private String productId;
	/**
	 * Money in fen, so 6 yuan is stored as 600.
	 */
	private int price;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String orderID;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
}
