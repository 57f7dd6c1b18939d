/*
 * Immutable login credential that YHSDK builds from the channel's login JSON. isSuc needs a
 * non-null token; YHSDK's use of optString gives "" for a missing token.
 */
package com.evvavio.sdk.verify;

/** 登录凭证：没有 token 时不成功 */
public class UToken {
	private final String userID;
	private final String username;
	private final String token;

	public UToken(String userID, String username, String token) {
		this.userID = userID;
		this.username = username;
		this.token = token;
	}

	public boolean isSuc() {
		return token.length() > 0;
	}

	public String getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}
}
