/*
 * Singleton that turns statistics calls into text events for ChannelSDK.onEvent. For example,
 * pay(6.0, 1000) sends "pay:6.0,1000".
 */
package com.evvavio.sdk.plugin;

import com.channel.sdk.ChannelSDK;

/** 统计插件：事件交给渠道统计 */
public class EvvaVioAnalytics {
	private static final EvvaVioAnalytics instance = new EvvaVioAnalytics();

	public static EvvaVioAnalytics getInstance() {
		return instance;
	}

	public void login(String info) {
		ChannelSDK.onEvent("login:" + info);
	}

	public void logout() {
		ChannelSDK.onEvent("logout");
	}

	public void pay(double money, int coin) {
		ChannelSDK.onEvent("pay:" + money + "," + coin);
	}
}
