/*
 * Singleton wrapper over android.util.Log that writes every line under one tag, the tag the tests
 * search in assertLogged. The debug switch is read on each call and never cached, so changing it
 * takes effect at once.
 */
package com.evvavio.sdk;

import android.util.Log;

/** 日志：d() 与 setTesting() 只在调试模式下输出，i() 与 e() 总是输出 */
public class YHLogger {
	private static final String TAG = "YHSDK";
	private static final YHLogger instance = new YHLogger();

	/**
	 * Public and mutable, and off by default. The tests switch it on in their setup.
	 */
	public static boolean DEBUG_MODES = false;

	public static YHLogger getInstance() {
		return instance;
	}

	public void d(String msg) {
		if (DEBUG_MODES) {
			Log.d(TAG, msg);
		}
	}

	public void i(String msg) {
		Log.i(TAG, msg);
	}

	public void e(String msg) {
		Log.e(TAG, msg);
	}

	/** 调试信息：id 为标记，priority 为 android.util.Log 的优先级 */
	public void setTesting(int id, int priority, String text) {
		if (DEBUG_MODES) {
			Log.println(priority, TAG, id + ":" + text);
		}
	}
}
