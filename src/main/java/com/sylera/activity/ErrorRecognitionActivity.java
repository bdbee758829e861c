/*
 * Fetches the wrong-answer list through DataListActivity and shows each question as its type name
 * in brackets followed by its title with HTML stripped. A tap hands the whole parsed set to
 * GradeActivity and sets the error/flag switch on AnalysisActivity, which then opens at that row's
 * position.
 */
package com.sylera.activity;

import android.content.Intent;
import android.text.Html;

import com.sylera.data.AnalysisData;
import com.sylera.data.AnalysisDataInfo;
import com.sylera.fragment.QuestionsViewPagerFragment.ExamQuestionType;
import com.sylera.global.GlobalProperty;
import com.sylera.method.DataListActivity;
import com.sylera.utils.FlagRecognitionJsonDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的错题：当前科目下答错的题，点击从这道题开始查看解析
 */
public class ErrorRecognitionActivity extends DataListActivity {
	private AnalysisData analysisData;

	@Override
	protected String getListTitle() {
		return "我的错题";
	}

	@Override
	protected String getUrl() {
		return GlobalProperty.errorList;
	}

	@Override
	protected List<String> parseRows(String data) {
		analysisData = FlagRecognitionJsonDataUtils.parseJson(data, AnalysisData.class);
		List<String> rows = new ArrayList<String>();
		for (AnalysisDataInfo info : analysisData.getList()) {
			// valueOf throws IllegalArgumentException for a type code with no matching constant.
			// Example: type SingleChoice with title <p>Q1</p> gives the row 【单选题】Q1, since trim
			// removes the line breaks that fromHtml leaves.
			rows.add("【" + ExamQuestionType.valueOf(info.getExamQuestionType()).getChineseName() + "】"
					+ Html.fromHtml(info.getExamQuestionTitle()).toString().trim());
		}
		return rows;
	}

	@Override
	protected void onItemClick(int position) {
		// Both statics must be set before starting, because AnalysisActivity reads them in
		// onCreate.
		GradeActivity.setAnalysisData(analysisData);
		AnalysisActivity.setErrorAndFlagAnalysisData(true);
		Intent intent = new Intent(this, AnalysisActivity.class);
		intent.putExtra("position", position);
		startActivity(intent);
	}
}
