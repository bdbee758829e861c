package com.sylera.method;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylera.data.ReturnData;
import com.sylera.utils.CrashApplication;
import com.sylera.utils.ParseJsonUtils;
import com.zaltelix.categoryId_1.R;

import java.util.List;
import java.util.Map;

/**
 * 标题加列表的页面：从服务器取数据，每行显示一段文字，点击一行调用 onItemClick。
 * 无网络或服务器出错时弹出提示。
 */
public abstract class DataListActivity extends Activity {
	private ProgressDialogLoader loader;

	protected abstract String getListTitle();

	protected abstract String getUrl();

	protected abstract Map<String, Object> getRequestData();

	/**
	 * 解析服务器返回的 data，返回每行的文字
	 */
	protected abstract List<String> parseRows(String data);

	protected abstract void onItemClick(int position);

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
		loader = new ProgressDialogLoader(this);
		loader.showProgressDialog();
		new ListAsyncTask().execute();
	}

	private class ListAsyncTask extends AsyncTask<Void, Void, ReturnData> {

		@Override
		protected ReturnData doInBackground(Void... params) {
			String result = RequestUrl.sendData(getUrl(), getRequestData(), DataListActivity.this);
			return result == null ? null : ParseJsonUtils.parseJson(result);
		}

		@Override
		protected void onPostExecute(ReturnData result) {
			loader.dismissProgressDialog();
			if (result == null) {
				new NoContentDialog(DataListActivity.this).showDialog("网络异常");
			} else if (result.getC() != 200) {
				new NoContentDialog(DataListActivity.this).showDialog(result.getM());
			} else {
				ListView listView = (ListView) findViewById(R.id.lv_menuleft_subjectname);
				listView.setAdapter(new ArrayAdapter<String>(DataListActivity.this,
						android.R.layout.simple_list_item_1, parseRows(result.getData())));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						DataListActivity.this.onItemClick(position);
					}
				});
			}
		}
	}
}
