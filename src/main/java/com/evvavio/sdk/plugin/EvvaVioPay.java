/*
 * Singleton that passes a payment order unchanged to the channel. The outcome comes back through
 * YHSDK's onResult and onPayResult.
 */
package com.evvavio.sdk.plugin;

import com.channel.sdk.ChannelSDK;
import com.evvavio.sdk.YHPayParams;

/** 支付插件：交给渠道支付 */
public class EvvaVioPay {
	private static final EvvaVioPay instance = new EvvaVioPay();

	public static EvvaVioPay getInstance() {
		return instance;
	}

	public void pay(YHPayParams params) {
		ChannelSDK.pay(params);
	}
}
