/*
 * Wraps one progress dialog with a loading message; callers show it before a request and dismiss
 * it when the request ends.
 */
package com.sylera.method;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载动画
 */
public class ProgressDialogLoader {
	private ProgressDialog progressDialog;

	public ProgressDialogLoader(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在加载...");
	}

	public void showProgressDialog() {
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		// The isShowing check makes dismiss harmless if the dialog was never shown.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
