/*
 * Launch entry that increments a stored launch counter and then always forwards to LoginActivity.
 * It adds the saved account name and password when a login file exists, then finishes itself.
 */
package com.sylera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylera.global.CustomerInfo;
import com.sylera.method.AccountSave;
import com.sylera.method.GradeEncourage;
import com.sylera.utils.CrashApplication;

import java.util.Properties;

/**
 * 欢迎页：记录启动次数，带上记住的帐号进入登录页
 */
public class WelcomeActivity extends Activity {
	/**
	 * Static, so the value lasts only as long as the process.
	 */
	private static boolean isUpdata;	//登录后是否检查版本更新

	public static boolean isUpdata() {
		return isUpdata;
	}

	public static void setUpdata(boolean isUpdata) {
		WelcomeActivity.isUpdata = isUpdata;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashApplication.addActivity(this);
		// 启动次数加一，达到 20 次后首页弹出评分提示
		Properties grade = GradeEncourage.getGradeNumber(this);
		String number = grade == null ? null : grade.getProperty("GradeNumber");
		// A missing or empty count starts at 1; otherwise the stored value plus one is saved, so
		// "19" becomes "20". A non-numeric value makes parseInt throw.
		GradeEncourage.saveGradeNumber(this,
				String.valueOf(TextUtils.isEmpty(number) ? 1 : Integer.parseInt(number) + 1));

		Intent intent = new Intent(this, LoginActivity.class);
		Properties pro = AccountSave.getLoginInfo(this, AccountSave.LOGIN_FILE);
		if (pro != null) {
			CustomerInfo.setLoginMode(true);
			intent.putExtra("userName", pro.getProperty("userName"));
			intent.putExtra("passWord", pro.getProperty("passWord"));
		}
		startActivity(intent);
		finish();
	}
}
