/*
 * Manual launcher: runs X5WebView through create, start and resume under Robolectric, then prints
 * the last URL its WebView loaded. It asserts nothing.
 */
package com.evvavio.sdk;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 启动应用：Robolectric 像 Android 一样启动 X5WebView，打印其 WebView 加载的地址 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		X5WebView activity = Robolectric.buildActivity(X5WebView.class).create().start().resume().get();
		System.out.println(shadowOf(activity.pWebView).getLastLoadedUrl());
	}
}
