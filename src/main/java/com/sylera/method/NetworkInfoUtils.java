/*
 * Reports whether the device has a connected active network.
 */
package com.sylera.method;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkInfoUtils {

	/**
	 * 当前网络已连接时返回 true
	 */
	public static boolean checkNetState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no network at all, which counts as offline
		// here.
		return info != null && info.isConnected();
	}
}
