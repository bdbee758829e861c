/*
 * Shows an exam result fetched from the server: onCreate binds the views, clears the shared
 * analysis data and starts GradeMainAsyncTask, which posts the paper result id and customer id to
 * the exam-result URL. On success, onPostExecute fills in the score, counts, submit time and time
 * used, and adds one tappable GradeItem per knowledge point. Tapping a knowledge item or an
 * analysis button sets flags in CustomerInfo, sets the public static analysisData or antistop, and
 * opens AnalysisActivity. Those static fields, with instance and isInstance, are how other screens
 * read this screen's state.
 */
package com.sylera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylera.data.AnalysisData;
import com.sylera.data.GradeData;
import com.sylera.data.GradeDataKnowledges;
import com.sylera.data.GradeDataPaper;
import com.sylera.data.ReturnData;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.GradeItem;
import com.sylera.method.NoContentDialog;
import com.sylera.method.ProgressDialogLoader;
import com.sylera.method.RequestUrl;
import com.sylera.utils.CrashApplication;
import com.sylera.utils.FlagRecognitionJsonDataUtils;
import com.sylera.utils.ParseJsonUtils;
import com.zaltelix.categoryId_1.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 应用名称:查看结果页，人为的统一为考试结果
 **/
public class GradeActivity extends Activity {
	/**
	 * Set just before AnalysisActivity is started: to the tapped knowledge name, or to "Right" for
	 * the wrong-answer analysis.
	 */
	public static String antistop;//知识类别名称
	private String number;//答对的题的数目
	private String allnumber;//总共有多少道题目
	private String allprobability;//答对题目的概率
	/**
	 * Set to null when the screen loads, when back is tapped and when a knowledge item is tapped,
	 * so the next analysis screen never starts with content from an earlier view.
	 */
	public static AnalysisData analysisData = null;
	private Button bt_all_analysis;//查看全部解析按钮
	private Button bt_analysis;//查看错误解析按钮
	private ImageButton ib_back;//返回按钮
	private ImageButton ib_user;//用户切换按钮
	private TextView tv_paper_time1;//交卷时间
	private TextView tv_paper_time;//考试时间
	private TextView tv_answer_time;//回答时间
	private TextView tv_topic_number;//答对题个数
	private TextView tv_topic_allnumber;//共多少道题
	private TextView all_galv;//总正确率
	private LinearLayout layoutKnowledge;//知识点列表页
	private LinearLayout layout_circle_SectionAndscroll;//切换耷拉布局
	private LinearLayout layout_data_SectionAndscroll;//切换耷拉数据布局
	private ImageView im_scroll_comment;//耷拉图片
	private RelativeLayout layout_time;
	private ProgressDialogLoader loader;
	private Intent intent;
	/**
	 * True from onCreate until onDestroy.
	 */
	public static boolean isInstance;//是否初始化过GradeActivity对象的标记
	public static GradeActivity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grade_layout);
		CrashApplication.addActivity(this);
		// The static instance and flag let other screens reach this activity; onDestroy resets
		// both, so the finished activity is not kept.
		instance = this;
		setInstance(true);		
		initViews();
		initDatas();
		initClick();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		setInstance(false);
		instance = null;
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		ib_back = (ImageButton)findViewById(R.id.imageButton_grade_back);
		all_galv = (TextView)findViewById(R.id.all_galv);
		tv_topic_number = (TextView)findViewById(R.id.textView_grade_topic_number);
		tv_topic_allnumber = (TextView)findViewById(R.id.textView_grade_topic_allnumber);
		tv_paper_time1 = (TextView)findViewById(R.id.textView_grade_paper_time1);
		tv_paper_time = (TextView)findViewById(R.id.textView_grade_paper_time);
		tv_answer_time = (TextView)findViewById(R.id.textView_grade_answer_time);
		ib_back = (ImageButton)findViewById(R.id.imageButton_grade_back);
		ib_user = (ImageButton)findViewById(R.id.imageButton_grade_user);
		bt_all_analysis = (Button)findViewById(R.id.button_grade_all_analysis);
		bt_analysis = (Button)findViewById(R.id.button_grade_analysis);
		layout_circle_SectionAndscroll = (LinearLayout)findViewById(R.id.layout_grade_circle_SectionAndscroll);
		layout_data_SectionAndscroll = (LinearLayout)findViewById(R.id.layout_grade_data_SectionAndscroll);
		layoutKnowledge = (LinearLayout)findViewById(R.id.layout_grade_item);
	}
	
	/**
	 * 初始化数据
	 */
	private void initDatas(){
		// Clears any analysis left from an earlier result before the new result is requested.
		setAnalysisData(null);
		// The request runs off the main thread; the views are filled only when onPostExecute runs.
		new GradeMainAsyncTask().execute(GlobalProperty.getExamResultData);

	}
	/**
	 * Reads nTime as milliseconds since the epoch and formats it in GMT+08:00. For example, "0"
	 * gives "1970年01月01日 08:00:00". A non-numeric string throws NumberFormatException.
	 */
	private String DateFormat(String nTime){
		String time;  
	    long now=Long.valueOf(nTime);      
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");      
	    formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));      
	    time = formatter.format(now); 
	    return time;
	}
	
	/**
	 * 初始化点击事件
	 */
	private void initClick(){
		ClickListener clickListener = new ClickListener();
		ib_back.setOnClickListener(clickListener);
		ib_user.setOnClickListener(clickListener);
		bt_all_analysis.setOnClickListener(clickListener);
		bt_analysis.setOnClickListener(clickListener);
	}

	
	public static AnalysisData getAnalysisData() {
		return analysisData;
	}
	public static void setAnalysisData(AnalysisData analysisDatas) {
		GradeActivity.analysisData = analysisDatas;
	}


	public static String getAntistop() {
		return antistop;
	}
	public static void setAntistop(String antistops) {
		GradeActivity.antistop = antistops;
	}

	public static boolean isInstance() {
		return isInstance;
	}
	public static void setInstance(boolean isInstances) {
		GradeActivity.isInstance = isInstances;
	}

	
	/**
	 * 点击事件Listener
	 */
	class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.imageButton_grade_back://返回点击事件
				GradeActivity.this.finish();			
				// Runs after finish(), so the shared analysis is cleared even though this activity
				// is closing.
				GradeActivity.setAnalysisData(null);
				break;
			case R.id.button_grade_all_analysis://全部解析点击事件
				CustomerInfo.setAllErrorTopicAnalysisFlag(true);
				intent = new Intent(GradeActivity.this, AnalysisActivity.class);
				startActivity(intent);
				break;
			case R.id.button_grade_analysis://错误解析点击事件
				CustomerInfo.setErrorTopicAnalysisFlag(true);
				// "Right" is the antistop value for the wrong-answer analysis, unlike the
				// knowledge names used by the knowledge items.
				GradeActivity.setAntistop("Right");
				intent = new Intent(GradeActivity.this, AnalysisActivity.class);
				startActivity(intent);
				break;
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	
	
	/**
	 * 异步任务，获得考试结果的数据
	 */
	class GradeMainAsyncTask extends AsyncTask<String, Void, GradeData>{
		/**
		 * Both ids are read from CustomerInfo when the task is constructed on the main thread, not
		 * later in doInBackground.
		 */
		private String resultId = CustomerInfo.getPaperResultId();
		private String customerId = CustomerInfo.getCustomerId();
		@Override
		protected GradeData doInBackground(String... params) {
			GradeData gradeData = null;
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("resultId", resultId);
			data.put("customerId", customerId);
			// A null reply leaves gradeData null, and onPostExecute then shows the network-error
			// dialog.
			String result = RequestUrl.sendData(params[0], data, GradeActivity.this);//URL为getExamResultData
			if(result != null){
				ReturnData returnData = ParseJsonUtils.parseJson(result);
				String json = returnData.getData();
				gradeData = FlagRecognitionJsonDataUtils.parseJson(json,GradeData.class);
			}
			return gradeData;
		}
		@Override
		protected void onPostExecute(GradeData result) {
			if (null != result) {
				GradeDataPaper paper = result.getPaper();
				layout_circle_SectionAndscroll.setVisibility(View.VISIBLE);
				layout_data_SectionAndscroll.setVisibility(View.VISIBLE);
				number = paper.getRightNum();				//正确率赋值
				allnumber = paper.getTotalNum();
				// The right count becomes a float, so the division is not integer division. For
				// example, 7 of 9 gives 77.77…, shown as "77" after the int cast. A total of 0
				// makes the float division yield NaN or Infinity instead of throwing.
				float num = Integer.parseInt(number);
				int allnum =Integer.parseInt(allnumber);
				float avg = num/allnum*100;
				all_galv.setText("" + (int) avg);
				tv_topic_number.setText(number);	//答对的题目数量
				tv_topic_allnumber.setText("本卷共计" + allnumber + "题");	//考卷的总的题目数量
				tv_paper_time1.setText("交卷时间：" + DateFormat(paper.getEndDate()));
				// realTime is taken as seconds and divided by 60 with integer division. For
				// example, 150 gives 2 minutes; anything under 60 gives 0, which is shown as 1
				// minute.
				Integer time = Integer.valueOf(paper.getRealTime())/60;//考试完成的时间
				if(time<1){
					tv_answer_time.setText("答题用时：1分钟");
				}else{
					tv_answer_time.setText("答题用时：" + time + "分钟");
				}
				
				// Each knowledge entry adds one full-width row to layoutKnowledge, in list order.
				final List<GradeDataKnowledges> knowledges = result.getKnowledges();
				for (int i = 0; i < knowledges.size(); i++) {
					GradeItem item = new GradeItem(GradeActivity.this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					item.setLayoutParams(params);
					item.setKnowledgePoint(knowledges.get(i).getKnowledge());			//设置为知识最对应的知识点
					// A final copy of the loop index is needed for the anonymous listener to use.
					// It shadows the field number only inside this loop.
					final int number = i;				//循环体初始值
					item.setOnClickListener(new View.OnClickListener() {											//给对应的知识，包含知识点，知识点对应的点击事件  
						@Override
						public void onClick(View v) {
							CustomerInfo.setKnowledgeFlag(true);
							// Resets the error and favourite flags and the shared analysis, so
							// AnalysisActivity opens on this knowledge point alone.
							AnalysisActivity.setErrorAndFlagAnalysisData(false);//设置当前解析界面没有错题、收藏题旗标
							GradeActivity.setAnalysisData(null);//重置解析内容
							GradeActivity.setAntistop(knowledges.get(number).getKnowledge());

							intent = new Intent(GradeActivity.this, AnalysisActivity.class);
							startActivity(intent);
						}
					});
					layoutKnowledge.addView(item);
				}
			}else{
				// Shown whenever no GradeData came back, including when the request returned null.
				new NoContentDialog(GradeActivity.this).showDialog("网络异常");
			}
		}
	}
	
}
