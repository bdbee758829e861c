package com.sylera.method;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sylera.global.GlobalProperty;
import com.sylera.utils.FlagRecognitionJsonDataUtils;
import com.sylera.utils.ParseJsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新：服务器的 versionCode 比本应用新时弹出更新对话框
 */
public class UpData {
	/**
	 * 为 true 时（用户手动检查）已是最新版本也给出提示，提示后清除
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
		new VersionAsyncTask().execute();
	}

	private class VersionAsyncTask extends AsyncTask<Object, Void, Map<String, String>> {

		@SuppressWarnings("unchecked")
		@Override
		protected Map<String, String> doInBackground(Object... params) {
			String result = RequestUrl.sendData(GlobalProperty.version,
					new HashMap<String, Object>(), context);
			if (result == null) {
				return null;
			}
			return FlagRecognitionJsonDataUtils.parseJson(ParseJsonUtils.parseJson(result).getData(), Map.class);
		}

		@Override
		protected void onPostExecute(final Map<String, String> version) {
			boolean isShow = show;
			show = false;
			if (version == null) {
				if (isShow) {
					Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			int versionCode;
			try {
				versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				versionCode = 0;
			}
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
	}
}
