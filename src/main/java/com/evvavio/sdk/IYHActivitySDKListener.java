/*
 * Callbacks that YHSDK relays from the channel to the game screen, each called straight away on
 * the caller's thread. onLoginResult always comes just before onAuthResult for the same login.
 */
package com.evvavio.sdk;

import android.view.KeyEvent;

import com.evvavio.sdk.verify.UToken;

/** 游戏界面接收 SDK 回调 */
public interface IYHActivitySDKListener {

	void onResult(int responseCode, String info);

	void onInitResult(InitResult result);

	void onLoginResult(String resultStr);

	void onPayResult(YHPayResult result);

	void onAuthResult(UToken authResult);

	/** 退出当前游戏界面 */
	void onSwitchAccount();

	/** 切换帐号并登录成功 */
	void onSwitchAccount(String resultStr);

	void onLogout();

	void onKeyDowns(int KeyCode, KeyEvent event);

	void onSureQuitResult();

	void onCancelQuitResult();
}
