/*
 * Runs an answering session: it loads the questions for the paper and type held in CustomerInfo
 * and shows one per page. Every page fragment writes into one shared answers map. Timing starts
 * only once the questions arrive. Hand-in sends every question id with its answer, using an empty
 * string for unanswered ones, plus the elapsed seconds. The returned result id is stored in
 * CustomerInfo before GradeActivity opens and this screen closes.
 */
package com.sylera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.sylera.data.AnalysisData;
import com.sylera.data.AnalysisDataInfo;
import com.sylera.data.ReturnData;
import com.sylera.fragment.QuestionsViewPagerFragment;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.HorizontalScrollViewPager;
import com.sylera.method.ProgressDialogLoader;
import com.sylera.method.RequestTask;
import com.sylera.utils.CrashApplication;
import com.sylera.utils.FlagRecognitionJsonDataUtils;
import com.zaltelix.categoryId_1.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题页：按 CustomerInfo 的题目类型加载题目，每页一道；交卷时发送答案与用时，然后查看考试结果
 */
public class QuestionsActivity extends FragmentActivity {
	private HorizontalScrollViewPager viewPager;
	private ProgressDialogLoader loader;
	private List<AnalysisDataInfo> questions;
	/**
	 * The same map instance is passed to each fragment, so answers survive pages being destroyed
	 * and rebuilt by the state adapter.
	 */
	private Map<String, String> answers = new HashMap<String, String>();	//题目ID → 答案
	private long startTime;	//开始答题的时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questions_layout);
		CrashApplication.addActivity(this);
		viewPager = (HorizontalScrollViewPager) findViewById(R.id.vPager_questions);
		findViewById(R.id.button_questions_handIn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored until the question list has loaded, since handIn iterates
				// over it.
				if (questions != null) {
					handIn();
				}
			}
		});
		loader = new ProgressDialogLoader(this);
		loader.showProgressDialog();
		Map<String, Object> data = getRequestData();
		// scrollTerms goes only on the question request; hand-in builds a fresh map without it.
		data.put("scrollTerms", CustomerInfo.getScrollTerms());
		new RequestTask(this, GlobalProperty.questions, data, loader) {
			@Override
			protected void onSuccess(ReturnData returnData) {
				questions = FlagRecognitionJsonDataUtils.parseJson(returnData.getData(), AnalysisData.class).getList();
				// Set here rather than in onCreate, so loading time is not counted as answering
				// time.
				startTime = System.currentTimeMillis();
				viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
					@Override
					public Fragment getItem(int position) {
						return new QuestionsViewPagerFragment(QuestionsActivity.this, questions.get(position),
								position + 1, questions.size(), answers);
					}

					@Override
					public int getCount() {
						return questions.size();
					}
				});
			}
		}.execute();
	}

	/**
	 * 题目与交卷共用的参数
	 */
	private Map<String, Object> getRequestData() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("customerId", CustomerInfo.getCustomerId());
		data.put("subjectId", CustomerInfo.getSubjectId());
		data.put("questionsType", CustomerInfo.getQuestionsType());
		data.put("paperId", CustomerInfo.getPaperId());
		return data;
	}

	/**
	 * 交卷：每道题的答案（未答为空）与答题用时（秒）；成功后查看考试结果
	 */
	private void handIn() {
		// Built from the question list rather than from the answers map, so every question is
		// present. Example: ids a and b, with only a answered AB, gives {"a":"AB","b":""}.
		Map<String, String> paperAnswers = new HashMap<String, String>();
		for (AnalysisDataInfo info : questions) {
			String answer = answers.get(info.getId());
			paperAnswers.put(info.getId(), answer == null ? "" : answer);
		}
		Map<String, Object> data = getRequestData();
		data.put("answers", new JSONObject(paperAnswers).toString());
		// Integer division truncates, so 125400 ms is sent as 125.
		data.put("realTime", (System.currentTimeMillis() - startTime) / 1000);
		// The loader created in onCreate is reused for this second request.
		loader.showProgressDialog();
		new RequestTask(this, GlobalProperty.handIn, data, loader) {
			@Override
			protected void onSuccess(ReturnData returnData) {
				// resultId is read from the response data parsed as a map, and it must be a string
				// for the cast to succeed.
				CustomerInfo.setPaperResultId((String) FlagRecognitionJsonDataUtils
						.parseJson(returnData.getData(), Map.class).get("resultId"));
				startActivity(new Intent(QuestionsActivity.this, GradeActivity.class));
				finish();
			}
		}.execute();
	}
}
