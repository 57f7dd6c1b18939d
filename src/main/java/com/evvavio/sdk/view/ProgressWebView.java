/*
 * A plain WebView subclass that adds only a Context constructor.
 */
package com.evvavio.sdk.view;

import android.content.Context;
import android.webkit.WebView;

/** 游戏界面的 WebView */
public class ProgressWebView extends WebView {

	public ProgressWebView(Context context) {
		super(context);
	}
}
