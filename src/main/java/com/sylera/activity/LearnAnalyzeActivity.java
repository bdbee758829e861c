/*
 * Shows the user's practice statistics per question source. initDatas shows a progress dialog and
 * starts LearnAnalyzeMainTask, which posts the customer and subject ids from CustomerInfo to the
 * analysis URL. The parsed LearnAnalyzeData then fills the completion and accuracy text views. If
 * nothing came back, a network-error dialog appears instead, and in both cases the progress dialog
 * is then dismissed.
 */
package com.sylera.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylera.data.LearnAnalyzeData;
import com.sylera.data.ReturnData;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.NoContentDialog;
import com.sylera.method.ProgressDialogLoader;
import com.sylera.method.RequestUrl;
import com.sylera.utils.CrashApplication;
import com.sylera.utils.LearnAnalyzeJsonDataUtils;
import com.sylera.utils.ParseJsonUtils;
import com.zaltelix.categoryId_1.R;

import java.util.HashMap;
import java.util.Map;

public class LearnAnalyzeActivity extends Activity {

	private TextView tv_Total;  //总完成率
	private TextView tv_noRealNoPayNum;//章节练习考试完成个数
	private TextView tv_RealNum;//历年真题考试完成个数
	private TextView tv_PayNum;//付费题库考试完成个数
	private TextView tv_noRealNoPayNumRight;//章节练习考试正确个数
	private TextView tv_RealNumRight;//历年真题考试正确个数
	private TextView tv_PayNumRight;//付费题库考试正确个数
	private TextView tv_noRealNoPayNumRightRate;//章节练习正确率
	private TextView tv_RealNumRightRate;//历年真题正确率
	private TextView tv_PayNumRightRate;//付费题库正确率
	private ProgressDialogLoader loader;//加载动画
	private String customerId;
	private String subjectId;
	private ImageButton ib_bark;//返回按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_analyze_layout);
		CrashApplication.addActivity(this);
	
		// 初始化控件
		initViews();
		// 初始化数据
		initDatas();
		// 初始化点击事件
		initClick();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		ib_bark = (ImageButton)findViewById(R.id.imageButton_AnalyzeMain_back);
		tv_Total = (TextView) findViewById(R.id.textview_AnalyzeMain_score);
		tv_noRealNoPayNum = (TextView) findViewById(R.id.textview_AnalyzeMain_section);
		tv_RealNum = (TextView) findViewById(R.id.textview_AnalyzeMain_topic);
		tv_PayNum = (TextView) findViewById(R.id.textview_AnalyzeMain_pay);
		tv_noRealNoPayNumRightRate = (TextView) findViewById(R.id.textview_AnalyzeMain_section_probability);
		tv_RealNumRightRate = (TextView) findViewById(R.id.textview_AnalyzeMain_topic_probability);
		tv_PayNumRightRate = (TextView) findViewById(R.id.textview_AnalyzeMain_pay_probability);
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		// The dialog stays up until onPostExecute dismisses it, after either a success or a
		// failure.
		loader = new ProgressDialogLoader(LearnAnalyzeActivity.this);
		loader.showProgressDialog();
		// Started with no arguments; doInBackground takes its URL from GlobalProperty instead of
		// params.
		new LearnAnalyzeMainTask().execute();

	}

	/**
	 * 初始化点击事件
	 */
	private void initClick() {
		ClickListener clickListener = new ClickListener();
		ib_bark.setOnClickListener(clickListener);
	}
	/**
	 * 异步任务，解析数据以及布局的添加
	 * 
	 */
	private class LearnAnalyzeMainTask extends
			AsyncTask<String, Void, LearnAnalyzeData> {
		@Override
		protected LearnAnalyzeData doInBackground(String... params) {
			LearnAnalyzeData analysisData = null;
			// The ids are read on the background thread and kept in fields before being sent as
			// the request parameters.
			customerId = CustomerInfo.getCustomerId();
			subjectId = CustomerInfo.getSubjectId();
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("customerId", customerId);
			data.put("subjectId", subjectId);
			String result = RequestUrl.sendData(GlobalProperty.analysis, data,
					LearnAnalyzeActivity.this);
			// Only a non-null reply is parsed; otherwise null is returned and onPostExecute takes
			// the error branch.
			if (result != null) {
				ReturnData returnData = ParseJsonUtils.parseJson(result);
				String json = returnData.getData();
				analysisData = LearnAnalyzeJsonDataUtils.parseJson(json);
			}
			return analysisData;
		}

		@Override
		protected void onPostExecute(LearnAnalyzeData result) {
			super.onPostExecute(result);
			if (result != null) {
				// The total is shown as returned; the per-source counts get a label prefix, and
				// the rates also get a "%" suffix, for example "章节练习:80%".
				tv_Total.setText(result.getTotal());
				tv_noRealNoPayNum.setText("章节练习:"+result.getNoRealNoPayNum());
				tv_RealNum.setText("历年真题:"+result.getRealNum());
				tv_PayNum.setText("付费题库:"+result.getPayNum());
				tv_noRealNoPayNumRightRate.setText("章节练习:"+result.getNoRealNoPayNumRightRate()+"%");
				tv_RealNumRightRate.setText("历年真题:"+result.getRealNumRightRate()+"%");
				tv_PayNumRightRate.setText("付费题库:"+result.getPayNumRightRate()+"%");
			} else {
				new NoContentDialog(LearnAnalyzeActivity.this).showDialog("网络异常");
			}
			// Outside the if/else, so the loader closes whether or not data arrived.
			loader.dismissProgressDialog();
		}
	}

	/**
	 * 点击事件
	 * 
	 */
	class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButton_AnalyzeMain_back:
				finish();
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
}
