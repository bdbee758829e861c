/*
 * Fragment that lists exam plans in a non-clickable ListView, one row per ExamPlanData showing the
 * exam name, exam start date and application start date. onCreateView first calls initData to copy
 * those three fields into parallel lists, then attaches the inner adapter. The adapter takes its
 * row count from the original list and its text from the parallel lists at the same position.
 */
package com.sylera.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylera.data.ExamPlanData;
import com.zaltelix.categoryId_1.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamPlanFragment extends Fragment {

	private ListView lv_AppointExam;
	private List<String> listExamPlan_number;		//考试名称
	private List<String> listExamPlan_examStartTim;	//考试时间
	private List<String> listExamPlan_applyStartTime;
	 private List<ExamPlanData> examPlanDatas;//解析到的数据

	
	public ExamPlanFragment() {
		
	}

	/**
	 * The list passed here is the only data source; the no-argument constructor leaves it unset.
	 */
	public ExamPlanFragment(List<ExamPlanData> examPlanDatas) {
		this.examPlanDatas = examPlanDatas;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exam_plan_listview, container, false);
		lv_AppointExam = (ListView) view.findViewById(R.id.listView_examPlan);
		lv_AppointExam.setCacheColorHint(Color.TRANSPARENT);
		
		initData(examPlanDatas);
		AppointExamAdapter adapter = new AppointExamAdapter();
		lv_AppointExam.setAdapter(adapter);	
		
		return view;
	}


	/**
	 * 初始化数据
	 */
	public void initData(List<ExamPlanData> examPlanDatas) {
		// Rebuilds the lists from scratch on each call, so creating the view again does not
		// duplicate rows; index i in each list matches index i in examPlanDatas.
		listExamPlan_number = new ArrayList<String>();
		listExamPlan_examStartTim = new ArrayList<String>();
		listExamPlan_applyStartTime = new ArrayList<String>();
		for (ExamPlanData examPlanData : examPlanDatas) {
			listExamPlan_number.add(examPlanData.getExamName());
			listExamPlan_examStartTim.add(examPlanData.getExamStartTime());
			listExamPlan_applyStartTime.add(examPlanData.getApplyStartTime());
		}
	}

	public class AppointExamAdapter extends BaseAdapter {

		@Override public int getCount() {
			return examPlanDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return examPlanDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;

			// A new row is inflated and its TextViews are cached in a ViewHolder tag; a recycled
			// row reuses its holder and only gets new text.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).
						inflate(R.layout.exam_plan_listview_item, null, true);

				viewHolder = new ViewHolder();
				viewHolder.examPlan_number = (TextView) convertView.
						findViewById(R.id.textView_examPlan_number);
				viewHolder.examPlan_examStartTim = (TextView) convertView.
						findViewById(R.id.textView_examPlan_examStartTime);
				viewHolder.examPlan_applyStartTime = (TextView) convertView.
						findViewById(R.id.textView_examPlan_applyStartTime);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.examPlan_number.setText(listExamPlan_number.get(position));
			viewHolder.examPlan_examStartTim.setText("考试时间：" + DateFormatting(listExamPlan_examStartTim.get(position)));
			viewHolder.examPlan_applyStartTime.setText("报名时间：" + DateFormatting(listExamPlan_applyStartTime.get(position)));

			return convertView;
		}
		
		/**
		 * Treats the string as milliseconds since the epoch and formats it in the device's default
		 * time zone, so "0" gives 1970年01月01日 in UTC; a non-numeric string throws
		 * NumberFormatException.
		 */
		public String DateFormatting(String gmt){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			String date = sdf.format(new Date(Long.parseLong(gmt)));
			return date;
		}
		
		/**
		 * Disabling every row keeps the list display-only, with no selection or click feedback.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		class ViewHolder {
			TextView examPlan_number;
			TextView examPlan_examStartTim;
			TextView examPlan_applyStartTime;
		}
	}




}
