/*
 * Shows the current customer's subjects and lets the user pick one. initData starts
 * SubjectsAsyncTask, which loads the list for the stored customer and category ids. The task
 * passes the list, or null, to subjectsHandler. The handler splits the list into two parallel
 * lists of ids and names and attaches the adapter. Tapping a row makes that subject current in
 * CustomerInfo, saves its id, updates CompositeActivity's name and closes the screen.
 */
package com.sylera.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylera.data.FirstScreenJsonData;
import com.sylera.data.ReturnData;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.AccountSave;
import com.sylera.method.ProgressDialogLoader;
import com.sylera.method.RequestUrl;
import com.sylera.utils.CrashApplication;
import com.sylera.utils.FirstScreenJsonDataUtils;
import com.sylera.utils.ParseJsonUtils;
import com.zaltelix.categoryId_1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这是我的科目
 *
 */

public class MySubjectActivity extends Activity {
	private ImageButton imgBack;
	private ListView lvSubject;
	/**
	 * Null until the first result arrives; after that the fetch in initData is skipped.
	 */
	private List<FirstScreenJsonData> datas;
	/**
	 * subjectId and subjectNames are filled together, so index i in both lists refers to the same
	 * subject.
	 */
	private List<String> subjectId;
	private List<String> subjectNames;
	private ProgressDialogLoader loader;
	private Handler subjectsHandler;
	/**
	 * Holds the last message taken from subjectsHandler by onPostExecute.
	 */
	private Message message;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow);
		CrashApplication.addActivity(this);
		// initData runs before initView. This is fine because the list arrives through the async
		// task and the handler after onCreate returns, and lvSubject has been set by then.
		this.initData();
		
		this.initView();
		
		
	}

	public void initView() {
		imgBack = (ImageButton) findViewById(R.id.imageButton_subjectName_back);
		lvSubject = (ListView) findViewById(R.id.lv_menuleft_subjectname);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initData() {
		if (datas == null) {  
			subjectsHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// A null obj means the fetch failed or returned no subjects, so a toast is
					// shown and the list stays empty.
					if(msg.obj!=null){
						datas = (List<FirstScreenJsonData>) msg.obj;
						subjectId=new ArrayList<String>();
						subjectNames=new ArrayList<String>();
						for (FirstScreenJsonData d: datas) {
							subjectId.add(d.getSubjectId());
							subjectNames.add(d.getSubjectName());
						}
						
						subject(); // 加载科目列表
					}else{
						Toast.makeText(MySubjectActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3", Toast.LENGTH_SHORT).show();
					}
				}
			};
			loader=new ProgressDialogLoader(this);
			loader.showProgressDialog();
			// 开启耗时操作
			new SubjectsAsyncTask().execute();
		}
	}

	//科目列表
	public void subject() {
		// A new adapter is created on each load; it reads subjectNames, which must be filled
		// before this call.
		SubjectNameAdapter subjectName=new SubjectNameAdapter(MySubjectActivity.this);
		lvSubject.setAdapter(subjectName);
	}

	// leftmenu_item下拉适配器
	public class SubjectNameAdapter extends BaseAdapter{
		private Context context;
	
		public SubjectNameAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			// The row count comes from subjectNames; subjectId is assumed to be the same length.
			return subjectNames.size();
		}

		@Override
		public Object getItem(int position) {
			return subjectNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				// With a null root the attach flag has no effect, so the row is returned
				// unattached.
				convertView = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.fragment_leftmenu_subjectname_item, null,
						true);
				viewHolder = new ViewHolder();
				// 加载控件
				viewHolder.dropdown_txt = (TextView) convertView
						.findViewById(R.id.myspinner_dropdown_txt);	
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The listener is set again on every bind, so a recycled row always uses its current
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The name and id at the same position are stored together, and only the id is
					// saved on the device.
					CustomerInfo.setSubjectName(subjectNames.get(position));
					CustomerInfo.setSubjectId(subjectId.get(position));
					AccountSave.saveSubjectId(MySubjectActivity.this, CustomerInfo
							.getSubjectId());
					// 及时更新页面
					CompositeActivity.setSubjectName(subjectNames
							.get(position));

					finish();
				}
			});
			convertView.measure(0, 0);
			viewHolder.dropdown_txt.setText(subjectNames.get(position));
			return convertView;
		}
		class ViewHolder {
			TextView dropdown_txt; // 科目

		}
	
	}

	
	// 获取左侧布局中同步考试的科目ID下的所有科目信息的异步类
	public class SubjectsAsyncTask extends
			AsyncTask<Object, Object, List<FirstScreenJsonData>> {

		@Override
		protected List<FirstScreenJsonData> doInBackground(Object... params) {
			String customerId= CustomerInfo.getCustomerId();
			String categoryId= CustomerInfo.getCategoryId();
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("customerId", customerId);
			data.put("categoryId", categoryId);
			String result = null;
			// When either id is missing, no request is sent and the handler gets a null result.
			if (customerId == null|| categoryId == null) { // 没有客户ID和行政区域，返回空
				return null;
			}else{
				// 发送请求并返回服务器数据
				result = RequestUrl.sendData(GlobalProperty.allSubjectInformation, data,
						MySubjectActivity.this);
				if (result != null) { // 服务器返回数据，即成功返回数据，解析服务器数据，获得map对象
					ReturnData returnData = ParseJsonUtils.parseJson(result);
					String resultData = returnData.getData();

					// The data field is parsed whatever status code the reply carries.
					return FirstScreenJsonDataUtils.parseJson(resultData);

				} else { // 返回服务器为空
					return null;
				}
			}
		}

		
		   @Override
         protected void onPostExecute(List<FirstScreenJsonData> result) {
               super.onPostExecute(result);
               // Both branches send a message; an empty list is passed on as null, so the handler
               // treats it the same as a failure.
               if(result != null && result.size()>0){
                     // obtainMessage ties the message to subjectsHandler, which runs handleMessage
                     // on the UI thread.
                     message= subjectsHandler.obtainMessage();
                     message.obj = result;
                     subjectsHandler.sendMessage(message);
                     loader.dismissProgressDialog();
               }else{
                 
                     message = subjectsHandler.obtainMessage();
                     message.obj = null;
                     subjectsHandler.sendMessage(message);
                     loader.dismissProgressDialog();
               }
         }

	}

}
