/*
 * Pages through question analyses, one per page, and picks its question list from one of three
 * sources. If the static error/flag switch is set, the list already stored on GradeActivity is
 * shown whole and opens at the intent's position. Otherwise, if GradeActivity holds no analysis
 * yet, it is fetched for the current result id and stored there. Either way that list is then
 * filtered by the one-shot flags in CustomerInfo. Callers must set this shared static state on
 * GradeActivity and CustomerInfo before starting the activity.
 */
package com.sylera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sylera.data.AnalysisData;
import com.sylera.data.AnalysisDataInfo;
import com.sylera.data.ReturnData;
import com.sylera.fragment.AnalysisViewPagerFragment;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.HorizontalScrollViewPager;
import com.sylera.method.NoContentDialog;
import com.sylera.method.ProgressDialogLoader;
import com.sylera.method.RequestTask;
import com.sylera.utils.CrashApplication;
import com.sylera.utils.FlagRecognitionJsonDataUtils;
import com.zaltelix.categoryId_1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析页：每页一道题的解析。
 * 从我的错题、我的标志进入时显示交来的全部题目；从考试结果进入时显示全部、答错的或某考点的题目。
 */
public class AnalysisActivity extends FragmentActivity {
	private static boolean errorAndFlagAnalysisData;	//是否为错题、标志题的解析
	private HorizontalScrollViewPager viewPager;

	public static void setErrorAndFlagAnalysisData(boolean errorAndFlagAnalysisData) {
		AnalysisActivity.errorAndFlagAnalysisData = errorAndFlagAnalysisData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analysis_layout);
		CrashApplication.addActivity(this);
		viewPager = (HorizontalScrollViewPager) findViewById(R.id.vPager_analysis);
		if (errorAndFlagAnalysisData) {
			// Reset at once so that a later entry from the exam result is not taken for an
			// error/flag entry.
			setErrorAndFlagAnalysisData(false);
			initPages(GradeActivity.getAnalysisData().getList(), getIntent().getIntExtra("position", 0));
		} else if (GradeActivity.getAnalysisData() == null) {
			ProgressDialogLoader loader = new ProgressDialogLoader(this);
			loader.showProgressDialog();
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("customerId", CustomerInfo.getCustomerId());
			data.put("resultId", CustomerInfo.getPaperResultId());
			new RequestTask(this, GlobalProperty.resultAnalysis, data, loader) {
				@Override
				protected void onSuccess(ReturnData returnData) {
					GradeActivity.setAnalysisData(FlagRecognitionJsonDataUtils.parseJson(returnData.getData(),
							AnalysisData.class));
					initFilter();
				}

				@Override
				protected void onFailure(String message) {
					new NoContentDialog(context).showDialog(message);
				}
			}.execute();
		} else {
			// Analysis is already held by GradeActivity, so it is filtered directly without a
			// request.
			initFilter();
		}
	}

	/**
	 * 按错误解析、考点的旗标筛选题目，用过的旗标清除
	 */
	private void initFilter() {
		// The flags are copied into locals and then all cleared, so each filter applies to one
		// opening only.
		boolean error = CustomerInfo.isErrorTopicAnalysisFlag();
		boolean knowledge = CustomerInfo.isKnowledgeFlag();
		CustomerInfo.setErrorTopicAnalysisFlag(false);
		CustomerInfo.setKnowledgeFlag(false);
		CustomerInfo.setAllErrorTopicAnalysisFlag(false);
		List<AnalysisDataInfo> infos = new ArrayList<AnalysisDataInfo>();
		for (AnalysisDataInfo info : GradeActivity.getAnalysisData().getList()) {
			// With error set, keeps items whose result differs from GradeActivity's antistop.
			// Otherwise, with knowledge set, keeps items whose knowledge equals it. With neither
			// flag set, every item passes, because !knowledge is true. Error takes precedence when
			// both are set.
			if (error ? !GradeActivity.getAntistop().equals(info.getResult())
					: !knowledge || GradeActivity.getAntistop().equals(info.getKnowledge())) {
				infos.add(info);
			}
		}
		initPages(infos, 0);
	}

	private void initPages(final List<AnalysisDataInfo> infos, int position) {
		// The state adapter builds a fresh fragment for each page on demand; page numbers are
		// 1-based, so index 0 shows as 1 of size.
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int index) {
				return new AnalysisViewPagerFragment(AnalysisActivity.this, infos.get(index), index + 1, infos.size());
			}

			@Override
			public int getCount() {
				return infos.size();
			}
		});
		viewPager.setCurrentItem(position);
	}
}
