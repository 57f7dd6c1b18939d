/*
 * Role data that the game fills through setters and hands to EvvaVioUser.submitExtraData, which
 * passes it to the channel unchanged. Only dataType has a getter, so the other values cannot be
 * read back from this side once they are set.
 */
package com.evvavio.sdk;

/** 角色数据 */
public class UserExtraData {
	/**
	 * Kind of role event. The tests send 3 through sendExtraDatas and read it back from the
	 * submitted object.
	 */
	private int dataType;
	private int serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	private String roleLevel;
	private int moneyNum;
	private String roleGameName;
	private String others;
	private String gameName;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setRoleGameName(String roleGameName) {
		this.roleGameName = roleGameName;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
}
