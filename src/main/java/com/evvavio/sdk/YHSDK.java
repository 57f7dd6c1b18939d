/*
 * Process-wide singleton that relays in two directions. The game screen calls init and the
 * lifecycle methods, which go out to ChannelSDK as event names. The channel calls the on...Result
 * methods, which go to the registered listener. init must run before runOnMainThread, because init
 * creates the handler. setSDKListener must run before the first channel callback, because every
 * relay calls the listener directly.
 */
package com.evvavio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.channel.sdk.ChannelSDK;
import com.evvavio.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

/** SDK 入口：生命周期交给渠道，渠道的回调交给游戏界面 */
public class YHSDK {
	private static final YHSDK instance = new YHSDK();

	private Activity context;
	private IYHActivitySDKListener listener;
	private Handler mainThreadHandler;

	public static YHSDK getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		// Kept for getContext callers such as PhoneInfoUtil.getFromAssets. Calling init again
		// replaces both the Activity and the handler.
		context = activity;
		mainThreadHandler = new Handler(Looper.getMainLooper());
		// Called last, so a channel that answers init at once finds the context and handler ready.
		// ChannelSDK here answers at once through onResult.
		ChannelSDK.init();
	}

	public Activity getContext() {
		return context;
	}

	public void setSDKListener(IYHActivitySDKListener listener) {
		this.listener = listener;
	}

	public void runOnMainThread(Runnable runnable) {
		// Needs init first, because the handler only exists after it.
		mainThreadHandler.post(runnable);
	}

	//渠道的回调
	public void onResult(int code, String msg) {
		listener.onResult(code, msg);
	}

	/** 登录结果为 JSON：userID、username、token */
	public void onLoginResult(String result) {
		// The raw string goes to the listener first, then the parsed token.
		listener.onLoginResult(result);
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			// Text that is not JSON falls back to an empty object instead of throwing. optString
			// then yields "" for every key, so the UToken has an empty token.
			json = new JSONObject();
		}
		// A JSON without "token" also gives "", so UToken.isSuc() is false there too.
		listener.onAuthResult(new UToken(json.optString("userID"), json.optString("username"), json.optString("token")));
	}

	public void onPayResult(YHPayResult result) {
		listener.onPayResult(result);
	}

	public void onSwitchAccount() {
		listener.onSwitchAccount();
	}

	public void onSwitchAccount(String result) {
		listener.onSwitchAccount(result);
	}

	public void onLogout() {
		listener.onLogout();
	}

	//生命周期
	public void onCreate() {
		ChannelSDK.onLifecycle("create");
	}

	public void onStart() {
		ChannelSDK.onLifecycle("start");
	}

	public void onPause() {
		ChannelSDK.onLifecycle("pause");
	}

	public void onResume() {
		ChannelSDK.onLifecycle("resume");
	}

	/**
	 * Only the event name reaches the channel; the Intent and the other arguments of these methods
	 * are dropped.
	 */
	public void onNewIntent(Intent intent) {
		ChannelSDK.onLifecycle("newIntent");
	}

	public void onStop() {
		ChannelSDK.onLifecycle("stop");
	}

	public void onDestroy() {
		ChannelSDK.onLifecycle("destroy");
	}

	public void onRestart() {
		ChannelSDK.onLifecycle("restart");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ChannelSDK.onLifecycle("activityResult");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		ChannelSDK.onLifecycle("configurationChanged");
	}
}
