/*
 * Reads the height in pixels of the default display of the given Activity. getInstance builds a
 * new wrapper on every call and caches nothing, so each call reads the current metrics.
 */
package com.evvavio.sdk.utils.phone;

import android.app.Activity;
import android.util.DisplayMetrics;

/** 窗口尺寸 */
public class PhoneWindowManagerUtils {
	private final Activity activity;

	private PhoneWindowManagerUtils(Activity activity) {
		this.activity = activity;
	}

	public static PhoneWindowManagerUtils getInstance(Activity activity) {
		return new PhoneWindowManagerUtils(activity);
	}

	/** 窗口高度（像素） */
	public int getWindowHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
}
