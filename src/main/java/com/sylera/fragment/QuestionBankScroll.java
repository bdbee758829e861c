/*
 * Lets the user pick question types, a difficulty and an error filter for self-practice, turns the
 * choice into a terms string in CustomerInfo, and opens QuestionsActivity. onCreateView binds the
 * views. It calls initDatas only when the static isLoadScroll flag is set, and clears the flag
 * first; initDatas starts ScrollExamQuestionTypeAsyncTask, which fetches the subject's question
 * types and builds one tagged CheckBox per type. The StringBuffer fields termsType,
 * termsDifficulty and termsError hold the current codes. CheckedChangeListener rebuilds the
 * difficulty and error codes on each box change, and ClickListener rebuilds the type code before
 * joining all three. Starting a session sets isLoadScroll again, so the next view creation reloads
 * the types.
 */
package com.sylera.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sylera.activity.CompositeActivity;
import com.sylera.activity.QuestionsActivity;
import com.sylera.data.QuestionBankScrollData;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.NetworkInfoUtils;
import com.sylera.method.NoContentDialog;
import com.sylera.method.RequestUrl;
import com.sylera.utils.FlagRecognitionJsonDataUtils;
import com.zaltelix.categoryId_1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuestionBankScroll extends Fragment {
	private Context context;
	private List<Map<String, String>> datas;
	private List<CheckBox> checkBoxs = new ArrayList<CheckBox>();	//题型未加载时为空
	/**
	 * Type codes, each followed by "_", such as "3_5_" for boxes tagged 3 and 5; ClickListener
	 * rebuilds it from the checked type boxes on every button press.
	 */
	private StringBuffer termsType;
	/**
	 * Error code "0_", "1_" or "2_"; null until initDatas or the first CheckedChangeListener call
	 * assigns it.
	 */
	private StringBuffer termsError;
	/**
	 * Difficulty code "0_" to "3_", holding a single level; same lifetime as termsError.
	 */
	private StringBuffer termsDifficulty;
	private Intent intent;
	private String subjectId;
	/**
	 * Static, so it outlives the fragment instance: the buttons set it after starting
	 * QuestionsActivity, and onCreateView consumes and clears it to decide whether to reload the
	 * types.
	 */
	private  static boolean isLoadScroll=false;

	public static boolean isLoadScroll() {
		return isLoadScroll;
	}

	public static void setLoadScroll(boolean isLoadScroll) {
		QuestionBankScroll.isLoadScroll = isLoadScroll;
	}

	/**
	 * 你试做题型线性布局
	 */
	private LinearLayout linearLayout_type;
	private LinearLayout linearLayout_type1;
	private LinearLayout linearLayout_type2;
	private LinearLayout linearLayout_type3;
	/**
	 * 开始自主刷题按钮
	 */
	private Button btn_generate_quiz;
	/**
	 * 生成标准试卷按钮
	 */
	private Button button_generate_standard;
	/**
	 * 难度等级多选按钮
	 */
	private CheckBox difficulty_checkBox1;
	private CheckBox difficulty_checkBox2;
	private CheckBox difficulty_checkBox3;
	private CheckBox difficulty_checkBox4;
	/**
	 * 错误题多选按钮
	 */
	private CheckBox error_checkBox1;
	private CheckBox error_checkBox2;
	private CheckBox error_checkBox3;

	private View view;

	/**
	 * 系统重建碎片时使用
	 */
	public QuestionBankScroll() {
	}

	/**
	 * The request, the Toast and the dynamically created CheckBoxes all use this context, and only
	 * this constructor sets it.
	 */
	public QuestionBankScroll(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.question_bank_scroll_fragment,
				container, false);
		// Must run before initDatas and initOnClick, which both use the fields bound here.
		initViews();
		if(isLoadScroll){
			setLoadScroll(false);
			initDatas();
		}
		initOnClick();
		return view;
	}

	/**
	 * 全部按钮事件
	 */
	private void initOnClick() {
		CheckedChangeListener checkedChangeListener = new CheckedChangeListener();
		ClickListener clickListener = new ClickListener();
		btn_generate_quiz.setOnClickListener(clickListener);
		button_generate_standard.setOnClickListener(clickListener);
		error_checkBox1.setOnCheckedChangeListener(checkedChangeListener);
		error_checkBox2.setOnCheckedChangeListener(checkedChangeListener);
		error_checkBox3.setOnCheckedChangeListener(checkedChangeListener);
		difficulty_checkBox1.setOnCheckedChangeListener(checkedChangeListener);
		difficulty_checkBox2.setOnCheckedChangeListener(checkedChangeListener);
		difficulty_checkBox3.setOnCheckedChangeListener(checkedChangeListener);
		difficulty_checkBox4.setOnCheckedChangeListener(checkedChangeListener);
	}

	/**
	 * The task is only started here, and its onPostExecute runs later on the UI thread. So the
	 * "0_" buffers set below exist first, and termsType is then replaced by an empty buffer once
	 * the types arrive.
	 */
	public void initDatas() {
		// 获取所有题型动态生成多选按钮
		new ScrollExamQuestionTypeAsyncTask().execute();
		termsType=new StringBuffer();
		termsDifficulty=new StringBuffer();
		termsError=new StringBuffer();
		termsType.append("0_");
		termsDifficulty.append("0_");
		termsError.append("0_");
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 +
	 * 0.5 = 8.0, so 8px; at density 2.0 it gives 10.5, which truncates to 10px.
	 */
	private  static int dip2px(Context context, float dpValue) {//获取dp转px代码
	    final float scale = context.getResources().getDisplayMetrics().density;//dp转px时使用的基准值
	    return (int) (dpValue * scale + 0.5f);//返回的px值
	}

	private void initViews() {
		linearLayout_type = (LinearLayout) view
				.findViewById(R.id.linearLayout_type);
		linearLayout_type1 = (LinearLayout) view
				.findViewById(R.id.linearLayout_type1);
		linearLayout_type2 = (LinearLayout) view
				.findViewById(R.id.linearLayout_type2);
		linearLayout_type3 = (LinearLayout) view
				.findViewById(R.id.linearLayout_type3);
		btn_generate_quiz = (Button) view
				.findViewById(R.id.button_generate_quiz);
		button_generate_standard = (Button) view
				.findViewById(R.id.button_generate_standard);
		difficulty_checkBox1 = (CheckBox) view
				.findViewById(R.id.difficulty_checkBox_1);
		difficulty_checkBox2 = (CheckBox) view
				.findViewById(R.id.difficulty_checkBox_2);
		difficulty_checkBox3 = (CheckBox) view
				.findViewById(R.id.difficulty_checkBox_3);
		difficulty_checkBox4 = (CheckBox) view
				.findViewById(R.id.difficulty_checkBox_4);
		error_checkBox1 = (CheckBox) view.findViewById(R.id.error_checkBox_1);
		error_checkBox2 = (CheckBox) view.findViewById(R.id.error_checkBox_2);
		error_checkBox3 = (CheckBox) view.findViewById(R.id.error_checkBox_3);
	}

	/**
	 * 题型异步任务
	 * 
	 */
	public class ScrollExamQuestionTypeAsyncTask extends
			AsyncTask<String, Void, QuestionBankScrollData> {
		@Override
		protected QuestionBankScrollData doInBackground(String... params) {
			QuestionBankScrollData questionBankScrollData = null;
			// Read on the background thread and kept in the field as well as sent as the request
			// parameter.
			subjectId = CustomerInfo.getSubjectId();
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("subjectId", subjectId);
			String jsonData = RequestUrl
					.sendData(GlobalProperty.examQuestionType, data, context);
			// 处理jsonData
			if (jsonData != null) {
				// A null response skips parsing and returns null, which onPostExecute reports with
				// a short Toast.
				questionBankScrollData = FlagRecognitionJsonDataUtils
						.parseJson(jsonData, QuestionBankScrollData.class);
			}
			return questionBankScrollData;
		}

		@Override
		protected void onPostExecute(QuestionBankScrollData questionBankScrollData) {
			super.onPostExecute(questionBankScrollData);
			// 页面已离开（碎片已分离）时不再处理结果
			if (!isAdded()) {
				return;
			}
			if (questionBankScrollData != null) {
				datas = questionBankScrollData.getData();
				final StringBuffer choiceType = new StringBuffer();
				final List<String> choices = new ArrayList<String>();
				final List<String> termsTypes = new ArrayList<String>();
				int i = 0;
				choiceType.append("全部");
				// Replacing the list drops boxes from any earlier load, so ClickListener only sees
				// the boxes built from this response.
				checkBoxs=new ArrayList<CheckBox>();
				termsType=new StringBuffer();
				for (i=0; i < datas.size(); i++) {
					// 获取key value
					final Set<String> set = datas.get(i).keySet();
					Iterator<String> iter = set.iterator();
					// Only the first key of each map is used, with its value as the label; an
					// empty map makes iter.next() throw NoSuchElementException.
					String key = iter.next();
					String value = datas.get(i).get(key);
					// 绑定checkbox
					final CheckBox checkBox = new CheckBox(context);
					//获取checkBox布局
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layout.setMargins(dip2px(getActivity(),5), 0, 0, dip2px(getActivity(),10));
					//设置CheckBox布局
					checkBox.setLayoutParams(layout);
					//设置CheckBox样式
					checkBox.setButtonDrawable(R.drawable.question_bank_scroll_fragment_dialog_checkbox);
					//设置初始化checkBoX不可点击
					checkBox.setClickable(false);
					//设置标签
					checkBox.setTag(key);
					// The tag carries the type key that ClickListener and the box's own click
					// handler write into termsType.
					checkBox.setTag(key);
					checkBox.setText(value);
					//设置字体大小
					checkBox.setTextSize(16.0f);
					checkBox.setChecked(false);
					checkBox.setTextColor(getResources().getColor(R.color.black));
					termsType=new StringBuffer();
					// Android's setOnClickListener makes a non-clickable view clickable, so the
					// box can still be ticked despite setClickable(false) above.
					checkBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// termsType here is the fragment field read at click time, not a
							// captured buffer, so each click rewrites whatever buffer the field
							// then holds.
							choiceType.setLength(0);
							termsType.setLength(0);
							if (checkBoxs.size() > 0) {
								for (int j = 0; j < checkBoxs.size(); j++) {
									if (checkBoxs.get(j).isChecked()) {
										termsType.append(checkBoxs.get(j).getTag()+"_");
									}
								}
							}
						}
					});
					// Indices 0 to 4 fill the first row (five boxes), and 5 to 8, 9 to 12 and 13
					// to 16 fill the next three rows (four each). From index 17 on, a box is added
					// to no row but still joins checkBoxs.
					if(i<=4){
						linearLayout_type.addView(checkBox);
					}else if(i<=8){
						linearLayout_type1.addView(checkBox);
					  //获取checkBox布局
				       LinearLayout.LayoutParams layouts = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				       layouts.setMargins(dip2px(getActivity(),5), 0, 0, dip2px(getActivity(),10));
				       //设置CheckBox布局
				       checkBox.setLayoutParams(layouts);
					}else if(i<=12){
						linearLayout_type2.addView(checkBox);
				        //获取checkBox布局
				        LinearLayout.LayoutParams layouts2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				        layouts2.setMargins(dip2px(getActivity(),5), 0, 0, dip2px(getActivity(),10));
				        //设置CheckBox布局
				        checkBox.setLayoutParams(layouts2);
					}else if(i<=16){
						linearLayout_type3.addView(checkBox);
				        //获取checkBox布局
				        LinearLayout.LayoutParams layouts3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				        layouts3.setMargins(dip2px(getActivity(),5), 0, 0, dip2px(getActivity(),10));
				        //设置CheckBox布局
				        checkBox.setLayoutParams(layouts3);
					}
					// Every box is listed here, placed or not, so unplaced boxes still count as
					// unchecked in ClickListener.
					checkBoxs.add(checkBox);
					termsTypes.add(key);
					choices.add(value);
				}
			} else {
				// 提示异常
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shared by both generate buttons. It rebuilds termsType from the type boxes on every press
	 * and tells the buttons apart by view id.
	 */
	class ClickListener implements View.OnClickListener {
		 
		@Override
		public void onClick(View v) {
			// Counts unticked type boxes, so that comparing the count with the list size shows
			// whether none were ticked.
			int unchecked=0;
			termsType=new StringBuffer();
			for(int i=0;i<checkBoxs.size();i++){
				if (checkBoxs.get(i).isChecked()) {
					termsType.append(checkBoxs.get(i).getTag()+"_");
				}else{
					unchecked++;
				}
			}
			// When no type box is ticked, both buttons fall back to the fixed all-zero terms. This
			// also happens when the list is empty, since then the count 0 equals the size 0. The
			// difficulty and error choices are dropped in this case, but the term buffers stay set
			// for the boxes and the next press.
			boolean allZero = unchecked==checkBoxs.size();
			
			switch (v.getId()) {
			case R.id.button_generate_quiz:
				if (NetworkInfoUtils.checkNetState(getActivity())) {
					if (allZero) {
						CustomerInfo.setScrollTerms("0__0__0__30");
					}else{
						// Otherwise the terms are joined as type + "_" + difficulty + "_" + error +
						// "_30". For example, types "3_5_", difficulty "1_" and error "0_" give
						// "3_5__1__0__30".
						CustomerInfo.setScrollTerms(termsType.toString() + "_"+ termsDifficulty.toString() + "_"+ termsError.toString() + "_30");
					}
				
				// Stores the question type, opens QuestionsActivity and sets isLoadScroll so that
				// the type list is fetched again when this view is next created.
				CustomerInfo.setQuestionsType(3);
				intent = new Intent(getActivity(), QuestionsActivity.class);
				startActivity(intent);
				CompositeActivity.setScroll(true);
				setLoadScroll(true);
				} else {
					new NoContentDialog(getActivity()).showDialog("操作失败暂无网络连接");
				}
				break;
			case R.id.button_generate_standard:
				if (NetworkInfoUtils.checkNetState(getActivity())) {
					if (allZero) {
						// Same flow as the quiz button, but every terms string ends in "_50"
						// instead of "_30".
						CustomerInfo.setScrollTerms("0__0__0__50");
					} else {
						CustomerInfo.setScrollTerms(termsType.toString() + "_"+ termsDifficulty.toString() + "_"+ termsError.toString() + "_50");
						}
					CustomerInfo.setQuestionsType(3);
					intent = new Intent(getActivity(), QuestionsActivity.class);
					startActivity(intent);
					CompositeActivity.setScroll(true);
					setLoadScroll(true);
				} else {
					new NoContentDialog(getActivity()).showDialog("操作失败暂无网络连接");
				}
				break;
			}
		 
		}

	}

	/**
	 * Registered on all seven difficulty and error boxes. It recomputes both codes from the
	 * current box states and keeps box 1 of each group ticked as the default whenever no specific
	 * option applies.
	 */
	class CheckedChangeListener implements
			android.widget.CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			termsError = new StringBuffer();
			termsDifficulty = new StringBuffer();
			// The type code is emptied on every change here, and ClickListener rebuilds it before
			// it is used.
			termsType = new StringBuffer();
			// Only box 2 gives "1_" and only box 3 gives "2_". The next two checks turn
			// both-unticked and both-ticked into "0_" with box 1 ticked.
			if (error_checkBox2.isChecked() || error_checkBox3.isChecked()) {
				termsError.setLength(0);
				if (error_checkBox2.isChecked()) {
					termsError.append("1_");
				} else {
					termsError.append("2_");
				}
				error_checkBox1.setFocusable(true);
				// setChecked on box 1 runs this listener again whenever box 1's state changes.
				// Every branch clears its buffer before appending, so the nested run leaves the
				// same codes, and it stops because box 1 is then already in its target state.
				error_checkBox1.setChecked(false);
			}
			if (!error_checkBox2.isChecked() && !error_checkBox3.isChecked()) {
				termsError.setLength(0);
				error_checkBox1.setChecked(true);
				error_checkBox1.setFocusable(true);
				termsError.append("0_");
			}if (error_checkBox2.isChecked() && error_checkBox3.isChecked()) {
				termsError.setLength(0);
				termsError.append("0_");
				error_checkBox1.setChecked(true);
				error_checkBox1.setFocusable(true);
			}
			// Only the first ticked level is kept, checked in the order box 2, 3, 4: boxes 2 and 4
			// give "1_", and boxes 3 and 4 give "2_".
			if (difficulty_checkBox2.isChecked() || difficulty_checkBox3.isChecked()
					|| difficulty_checkBox4.isChecked()) {
				termsDifficulty.setLength(0);
				if (difficulty_checkBox2.isChecked()) {
					termsDifficulty.append("1_");
				} else if (difficulty_checkBox3.isChecked()) {
					termsDifficulty.append("2_");
				} else {
					termsDifficulty.append("3_");
				}
				difficulty_checkBox1.setChecked(false);
				difficulty_checkBox1.setFocusable(false);
			}
			if (!difficulty_checkBox2.isChecked() && !difficulty_checkBox3.isChecked()
					&& !difficulty_checkBox4.isChecked()) {
				termsDifficulty.setLength(0);
				difficulty_checkBox1.setChecked(true);
				difficulty_checkBox1.setFocusable(true);
				termsDifficulty.append("0_");
			}
			// Ticking all three levels counts as no filter, so the code falls back to "0_" with
			// box 1 ticked.
			if(difficulty_checkBox2.isChecked()&&difficulty_checkBox3.isChecked()&&difficulty_checkBox4.isChecked()){
				termsDifficulty.setLength(0);
				termsDifficulty.append("0_");
				difficulty_checkBox1.setChecked(true);
				difficulty_checkBox1.setFocusable(true);
			}
		}
	}
}
