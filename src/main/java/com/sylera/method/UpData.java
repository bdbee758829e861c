/*
 * Update check: initDatas posts an empty request to the version endpoint and compares the reply's
 * versionCode with the installed one, offering a dialog that opens the reply's url when the
 * server's code is higher. The static show flag, set before a manual check, decides whether the
 * up-to-date case and failures are reported.
 */
package com.sylera.method;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.sylera.data.ReturnData;
import com.sylera.global.GlobalProperty;
import com.sylera.utils.FlagRecognitionJsonDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新：服务器的 versionCode 比本应用新时弹出更新对话框
 */
public class UpData {
	/**
	 * 为 true 时（用户手动检查）已是最新版本或检查失败也给出提示，提示后清除
	 */
	private static boolean show;
	private Context context;

	public UpData(Context context) {
		this.context = context;
	}

	public static void setShow(boolean show) {
		UpData.show = show;
	}

	public void initDatas() {
		// The flag is copied and cleared before the request, so it applies to this check only and
		// a later automatic check stays quiet.
		final boolean isShow = show;
		show = false;
		new RequestTask(context, GlobalProperty.version, new HashMap<String, Object>(), null) {
			@SuppressWarnings("unchecked")
			@Override
			protected void onSuccess(ReturnData returnData) {
				final Map<String, String> version = FlagRecognitionJsonDataUtils.parseJson(returnData.getData(), Map.class);
				int versionCode;
				try {
					versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					// With the package info missing, the local code is 0, so any positive server
					// code offers the update.
					versionCode = 0;
				}
				// For example, a server code of "5" against an installed 4 shows the dialog; 4
				// against 4 shows only the toast, and only when isShow is true.
				if (Integer.parseInt(version.get("versionCode")) > versionCode) {
					new AlertDialog.Builder(context).setTitle("发现新版本")
							.setMessage("最新版本：" + version.get("versionName"))
							.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.get("url"))));
								}
							}).setNegativeButton("以后再说", null).show();
				} else if (isShow) {
					Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onFailure(String message) {
				if (isShow) {
					super.onFailure(message);
				}
			}
		}.execute();
	}
}
