/*
 * Shows the app name from string resources, then a line with the installed version name, and
 * registers itself with CrashApplication on creation.
 */
package com.sylera.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.sylera.utils.CrashApplication;
import com.zaltelix.categoryId_1.R;

/**
 * 关于我们：应用名称与版本
 */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		CrashApplication.addActivity(this);
		String versionName;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version line is still shown, with nothing after the
			// label.
			versionName = "";
		}
		((TextView) findViewById(R.id.textView_about)).setText(getString(R.string.app_name) + "\n版本：" + versionName);
	}
}
