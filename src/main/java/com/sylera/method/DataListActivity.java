/*
 * Base for title-plus-list screens: onCreate shows the loader, posts getRequestData to getUrl
 * through a RequestTask, and on success turns the response data into rows with parseRows.
 * Subclasses supply the title, URL, row parsing and click handling; a failed or non-200 reply
 * shows a dialog instead of the RequestTask toast.
 */
package com.sylera.method;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylera.data.ReturnData;
import com.sylera.global.CustomerInfo;
import com.sylera.utils.CrashApplication;
import com.zaltelix.categoryId_1.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标题加列表的页面：从服务器取数据，每行显示一段文字，点击一行调用 onItemClick。
 * 无网络或服务器出错时弹出提示。
 */
public abstract class DataListActivity extends Activity {

	protected abstract String getListTitle();

	protected abstract String getUrl();

	/**
	 * 解析服务器返回的 data，返回每行的文字
	 */
	protected abstract List<String> parseRows(String data);

	protected abstract void onItemClick(int position);

	/**
	 * 默认发送当前的客户ID与科目ID
	 */
	protected Map<String, Object> getRequestData() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("customerId", CustomerInfo.getCustomerId());
		data.put("subjectId", CustomerInfo.getSubjectId());
		return data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow);
		CrashApplication.addActivity(this);
		((TextView) findViewById(R.id.textView_list_title)).setText(getListTitle());
		findViewById(R.id.imageButton_subjectName_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The loader is passed to the task, which dismisses it in onPostExecute before either
		// callback runs.
		ProgressDialogLoader loader = new ProgressDialogLoader(this);
		loader.showProgressDialog();
		new RequestTask(this, getUrl(), getRequestData(), loader) {
			@Override
			protected void onSuccess(ReturnData returnData) {
				ListView listView = (ListView) findViewById(R.id.lv_menuleft_subjectname);
				listView.setAdapter(new ArrayAdapter<String>(DataListActivity.this,
						android.R.layout.simple_list_item_1, parseRows(returnData.getData())));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Passes only the row position; mapping it back to data is up to the
						// subclass.
						DataListActivity.this.onItemClick(position);
					}
				});
			}

			@Override
			protected void onFailure(String message) {
				new NoContentDialog(context).showDialog(message);
			}
		}.execute();
	}
}
