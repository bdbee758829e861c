/*
 * Shows a message in an alert with one confirm button that just closes it.
 */
package com.sylera.method;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框
 */
public class NoContentDialog {
	private Context context;

	public NoContentDialog(Context context) {
		this.context = context;
	}

	public void showDialog(String msg) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}
}
