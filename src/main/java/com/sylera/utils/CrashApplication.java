/*
 * Application class keeping a static list of activities; DataListActivity and FormActivity add
 * themselves when they set up their views.
 */
package com.sylera.utils;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的 Application，记录打开过的 Activity
 */
public class CrashApplication extends Application {
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}
}
