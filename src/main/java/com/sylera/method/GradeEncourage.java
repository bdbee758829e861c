/*
 * Opens the app's own store page through a market: URI built from the package name, and saves or
 * reads a launch counter in the "grade" file through AccountSave.
 */
package com.sylera.method;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.Properties;

/**
 * 评分鼓励：打开应用市场中本应用的页面，并记录启动次数 GradeNumber
 */
public class GradeEncourage {
	private static final String GRADE_FILE = "grade";

	public static void GradeDialog(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		// Needed so the intent can start from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
		}
	}

	public static void saveGradeNumber(Context context, String number) {
		Properties pro = new Properties();
		pro.setProperty("GradeNumber", number);
		AccountSave.save(context, GRADE_FILE, pro);
	}

	public static Properties getGradeNumber(Context context) {
		// Returns null when the counter has never been saved.
		return AccountSave.getLoginInfo(context, GRADE_FILE);
	}
}
