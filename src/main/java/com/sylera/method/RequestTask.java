/*
 * Base for server calls: doInBackground posts data with RequestUrl and parses the reply with
 * ParseJsonUtils, then onPostExecute on the main thread dismisses the loader and picks one
 * callback. Subclasses supply onSuccess and may override onFailure, as DataListActivity and UpData
 * do.
 */
package com.sylera.method;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sylera.data.ReturnData;
import com.sylera.utils.ParseJsonUtils;

import java.util.Map;

/**
 * 在后台向服务器发送请求。回到主线程后关闭加载动画：没有回应时以“网络异常”、
 * 状态码不是 200 时以服务器的消息调用 onFailure（默认提示出来），否则调用 onSuccess。
 */
public abstract class RequestTask extends AsyncTask<Void, Void, ReturnData> {
	/**
	 * Protected so subclass callbacks can show dialogs or toasts on it.
	 */
	protected Context context;
	private String url;
	private Map<String, Object> data;
	private ProgressDialogLoader loader;

	/**
	 * loader 可以为 null
	 */
	public RequestTask(Context context, String url, Map<String, Object> data, ProgressDialogLoader loader) {
		this.context = context;
		this.url = url;
		this.data = data;
		this.loader = loader;
	}

	protected abstract void onSuccess(ReturnData returnData);

	protected void onFailure(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected ReturnData doInBackground(Void... params) {
		String result = RequestUrl.sendData(url, data, context);
		// A null body, from a network error or a non-200 status, skips parsing and reaches
		// onPostExecute as null.
		return result == null ? null : ParseJsonUtils.parseJson(result);
	}

	@Override
	protected void onPostExecute(ReturnData result) {
		if (loader != null) {
			loader.dismissProgressDialog();
		}
		if (result == null) {
			onFailure("网络异常");
		} else if (result.getC() != 200) {
			onFailure(result.getM());
		} else {
			onSuccess(result);
		}
	}
}
