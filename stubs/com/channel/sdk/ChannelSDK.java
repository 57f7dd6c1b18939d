/*
 * Stand-in for the distribution channel's SDK (sign-in, billing, statistics, user centre), which
 * can't be had here. It does no real sign-in or billing: its public fields and the user centre
 * calls let a test play the player's part.
 */
package com.channel.sdk;

import com.evvavio.sdk.UserExtraData;
import com.evvavio.sdk.YHPayParams;
import com.evvavio.sdk.YHPayResult;
import com.evvavio.sdk.YHSDK;

import java.util.ArrayList;
import java.util.List;

public class ChannelSDK {
	/** 玩家在渠道登录界面登录的帐号（JSON：userID、username、token）；null 为未登录 */
	public static String account;
	/** 支付是否完成：只由测试自己设置 */
	public static boolean paid;
	/** 最后一笔订单 */
	public static YHPayParams order;
	/** 统计事件 */
	public static final List<String> events = new ArrayList<String>();
	/** 最后提交的角色数据 */
	public static UserExtraData roleData;
	/** 生命周期事件 */
	public static final List<String> lifecycle = new ArrayList<String>();

	public static void init() {
		YHSDK.getInstance().onResult(1, "init success");
	}

	public static void login() {
		if (account == null) {
			YHSDK.getInstance().onResult(5, "no account signed in");
		} else {
			YHSDK.getInstance().onLoginResult(account);
		}
	}

	public static void pay(YHPayParams params) {
		order = params;
		if (!paid) {
			YHSDK.getInstance().onResult(11, "unpaid");
			return;
		}
		YHPayResult result = new YHPayResult();
		result.setProductID(params.getProductName());
		YHSDK.getInstance().onPayResult(result);
		YHSDK.getInstance().onResult(10, params.getProductName());
	}

	public static void onEvent(String event) {
		events.add(event);
	}

	public static void submitExtraData(UserExtraData data) {
		roleData = data;
	}

	public static void onLifecycle(String event) {
		lifecycle.add(event);
	}

	/** 用户中心：切换帐号；another 为切换进的帐号，null 时只退出游戏界面 */
	public static void switchAccount(String another) {
		if (another == null) {
			YHSDK.getInstance().onSwitchAccount();
		} else {
			account = another;
			YHSDK.getInstance().onSwitchAccount(another);
		}
	}

	/** 用户中心：退出帐号 */
	public static void logout() {
		account = null;
		YHSDK.getInstance().onLogout();
		YHSDK.getInstance().onResult(8, "logout");
	}
}
