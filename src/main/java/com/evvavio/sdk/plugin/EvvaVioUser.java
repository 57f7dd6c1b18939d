/*
 * Singleton that forwards login and role data to the channel. login returns nothing; its outcome
 * arrives through YHSDK's onLoginResult or onResult.
 */
package com.evvavio.sdk.plugin;

import com.channel.sdk.ChannelSDK;
import com.evvavio.sdk.UserExtraData;

/** 用户插件：登录与角色数据交给渠道 */
public class EvvaVioUser {
	private static final EvvaVioUser instance = new EvvaVioUser();

	public static EvvaVioUser getInstance() {
		return instance;
	}

	public void login() {
		ChannelSDK.login();
	}

	public void submitExtraData(UserExtraData data) {
		ChannelSDK.submitExtraData(data);
	}
}
