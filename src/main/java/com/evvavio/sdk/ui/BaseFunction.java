/*
 * Holds one reusable progress dialog that the user cannot cancel. show creates it on first use and
 * updates its text on every call; hide dismisses it.
 */
package com.evvavio.sdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/** 加载进度框 */
public class BaseFunction {
	private ProgressDialog progressDialog;

	public void showProgressDialog(Activity context, String text) {
		// Created once and bound to the first Activity passed. Later calls reuse it even when they
		// pass another Activity.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(text);
		progressDialog.show();
	}

	/** 可在任意线程调用，在主线程隐藏 */
	public void hideProgressDialog(Activity context) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
	}
}
