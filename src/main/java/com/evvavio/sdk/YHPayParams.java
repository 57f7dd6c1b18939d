/*
 * Payment order passed unchanged through EvvaVioPay.pay to ChannelSDK.pay. Only price and product
 * name can be read back, and the channel reports the product name as the paid product's ID.
 */
package com.evvavio.sdk;

/** 支付参数 */
public class YHPayParams {
	/**
	 * A whole-number amount: a page price of "6" is read back by the tests as 6.
	 */
	private int price;
	private String roleId;
	private String roleName;
	private String serverId;
	private String serverName;
	private String productName;
	private String productDesc;
	private String extension;
	private String vip;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}
}
