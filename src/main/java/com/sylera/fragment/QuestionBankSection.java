/*
 * Chapter list tab that loads only after a static switch has been set. onResume checks and clears
 * the switch, then initDatas fetches the chapters for the current customer and subject. Each
 * chapter title becomes a list row. Tapping a row stores its id as the paper id, sets question
 * type 1, opens QuestionsActivity, and then sets the section switch on CompositeActivity.
 */
package com.sylera.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylera.activity.CompositeActivity;
import com.sylera.activity.QuestionsActivity;
import com.sylera.data.QuestionBankTopicDataInfo;
import com.sylera.data.ReturnData;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.ProgressDialogLoader;
import com.sylera.method.RequestTask;
import com.sylera.utils.FlagRecognitionJsonDataUtils;
import com.zaltelix.categoryId_1.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 章节练习：列出当前科目的章节，点击进入该章节的题目
 */
public class QuestionBankSection extends Fragment {
	/**
	 * Static, so it is shared by all instances; it is set from outside and consumed in onResume,
	 * so each request to load runs once.
	 */
	private static boolean isLoadSection;
	/**
	 * Set only by the one-argument constructor; initDatas uses it both for the request and for the
	 * list adapter.
	 */
	private Context context;
	private View view;
	private ListView lv_section;

	/**
	 * 系统重建碎片时使用
	 */
	public QuestionBankSection() {
	}

	public QuestionBankSection(Context context) {
		this.context = context;
	}

	public static void setLoadSection(boolean isLoadSection) {
		QuestionBankSection.isLoadSection = isLoadSection;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.question_bank_topic_pay_fragment_listview, container, false);
		lv_section = (ListView) view.findViewById(R.id.listView_question_bank_topic);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because the switch is cleared before loading, a failed request is not retried on the
		// next resume unless the switch is set again.
		if (isLoadSection) {
			setLoadSection(false);
			initDatas();
		}
	}

	public void initDatas() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("customerId", CustomerInfo.getCustomerId());
		data.put("subjectId", CustomerInfo.getSubjectId());
		new RequestTask(context, GlobalProperty.section, data, new ProgressDialogLoader(context)) {
			@Override
			protected void onSuccess(ReturnData returnData) {
				// 页面已离开（碎片已分离）时不再处理结果
				if (!isAdded()) {
					return;
				}
				// Final so the click listener can index it by row position, in the same order as
				// titles.
				final QuestionBankTopicDataInfo[] sections = FlagRecognitionJsonDataUtils
						.parseJson(returnData.getData(), QuestionBankTopicDataInfo[].class);
				String[] titles = new String[sections.length];
				for (int i = 0; i < sections.length; i++) {
					titles[i] = sections[i].getPaperTitle();
				}
				lv_section.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
				lv_section.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						CustomerInfo.setPaperId(sections[position].getId());
						CustomerInfo.setQuestionsType(1);
						startActivity(new Intent(getActivity(), QuestionsActivity.class));
						CompositeActivity.setSection(true);
					}
				});
			}
		}.execute();
	}
}
