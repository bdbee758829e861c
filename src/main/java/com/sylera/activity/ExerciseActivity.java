/*
 * Lists past exercise results through DataListActivity, each row showing the paper title, the
 * hand-in time, and the right/total count. A tap stores that result id in CustomerInfo and opens
 * GradeActivity.
 */
package com.sylera.activity;

import android.content.Intent;

import com.sylera.data.ExerciseData;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.DataListActivity;
import com.sylera.utils.FlagRecognitionJsonDataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 我的练习：当前科目下的成绩，点击查看该次考试结果
 */
public class ExerciseActivity extends DataListActivity {
	private ExerciseData[] exercises;

	@Override
	protected String getListTitle() {
		return "我的练习";
	}

	@Override
	protected String getUrl() {
		return GlobalProperty.exercise;
	}

	@Override
	protected List<String> parseRows(String data) {
		exercises = FlagRecognitionJsonDataUtils.parseJson(data, ExerciseData[].class);
		// The end date arrives as text holding epoch milliseconds and is shown in UTC+8;
		// Long.valueOf throws NumberFormatException on non-numeric text. Example: "0" is shown as
		// 1970-01-01 08:00.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		List<String> rows = new ArrayList<String>();
		for (ExerciseData exercise : exercises) {
			rows.add(exercise.getPaperTitle() + "\n" + formatter.format(Long.valueOf(exercise.getEndDate()))
					+ "    答对" + exercise.getRightNum() + "/" + exercise.getTotalNum() + "题");
		}
		return rows;
	}

	@Override
	protected void onItemClick(int position) {
		CustomerInfo.setPaperResultId(exercises[position].getResultId());
		startActivity(new Intent(this, GradeActivity.class));
	}
}
