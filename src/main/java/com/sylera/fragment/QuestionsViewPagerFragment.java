/*
 * Renders one question page and records the learner's answer, keyed by question id, into a map
 * shared with the host activity. The type label and number come first; material is shown when its
 * type string is non-empty, followed by the title. An AskQuestion item gets a text box, and every
 * change stores the trimmed text. Other types get one check box row per option, and the ticked
 * names are joined as the answer. A flag button posts the question id and shows the returned
 * message.
 */
package com.sylera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylera.data.AnalysisDataInfo;
import com.sylera.data.AnalysisDataVos;
import com.sylera.data.ReturnData;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.RequestTask;
import com.sylera.method.WebViewUtils;
import com.zaltelix.categoryId_1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题页中的一道题：题型、题目（材料题先显示材料）、可勾选的选项或问答题的输入框，以及标志按钮。
 * 答案写入 answers（题目ID → 答案），交卷时由 QuestionsActivity 发送。
 */
public class QuestionsViewPagerFragment extends Fragment {

	/**
	 * 题型代码及其中文名
	 */
	public enum ExamQuestionType {
		/**
		 * The constant names are the type codes themselves, because valueOf maps the incoming
		 * string straight to a constant.
		 */
		SingleChoice("单选题"), MultipleChoice("多选题"), AskQuestion("问答题"), B0("B型题");

		private String chineseName;

		ExamQuestionType(String chineseName) {
			this.chineseName = chineseName;
		}

		public String getChineseName() {
			return chineseName;
		}
	}

	private Context context;
	private AnalysisDataInfo info;
	private Integer number, sum;// 题目编号以及题目总数
	private Map<String, String> answers;
	/**
	 * One box per option, in option order; every click loops over them to enforce single choice
	 * and rebuild the answer.
	 */
	private List<CheckBox> checkBoxs = new ArrayList<CheckBox>();

	public QuestionsViewPagerFragment() {

	}

	/**
	 * The answers map is held by reference, so writes here reach QuestionsActivity's map.
	 */
	public QuestionsViewPagerFragment(Context context, AnalysisDataInfo info, Integer number, Integer sum,
			Map<String, String> answers) {
		this.context = context;
		this.info = info;
		this.number = number;
		this.sum = sum;
		this.answers = answers;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.questions_viewpager_item, container, false);
		((TextView) view.findViewById(R.id.textView_questions_examQuestionType)).setText("【"
				+ ExamQuestionType.valueOf(info.getExamQuestionType()).getChineseName() + "】");
		((TextView) view.findViewById(R.id.textView_questions_number)).setText(number + "/" + sum + "题");
		// 材料题先显示材料
		if (!info.getMaterialType().equals("")) {
			WebView wv_material = (WebView) view.findViewById(R.id.WebView_questions_material);
			WebViewUtils.initDatas(wv_material, info.getMaterial(), "");
			wv_material.setVisibility(View.VISIBLE);
		}
		WebViewUtils.initDatas((WebView) view.findViewById(R.id.WebView_questions_examQuestionTitle),
				info.getExamQuestionTitle(), info.getImgUrl());

		if (info.getExamQuestionType().equals("AskQuestion")) {
			EditText et_answer = (EditText) view.findViewById(R.id.editText_questions_answer);
			et_answer.setVisibility(View.VISIBLE);
			// Restores an earlier answer when the page is rebuilt; a missing entry gives null,
			// which leaves the box empty.
			et_answer.setText(answers.get(info.getId()));
			et_answer.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Every change overwrites the entry, so clearing the box stores an empty
					// string rather than removing the key.
					answers.put(info.getId(), s.toString().trim());
				}
			});
		} else {
			initOptions((LinearLayout) view.findViewById(R.id.layout_questions_options));
		}

		view.findViewById(R.id.button_questions_flag).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("customerId", CustomerInfo.getCustomerId());
				data.put("questionId", info.getId());
				// Flagging sends its own request on each tap and does not touch the answers map.
				new RequestTask(context, GlobalProperty.flag, data, null) {
					@Override
					protected void onSuccess(ReturnData returnData) {
						Toast.makeText(context, returnData.getM(), Toast.LENGTH_SHORT).show();
					}
				}.execute();
			}
		});
		return view;
	}

	/**
	 * 每个选项一行：勾选框（选项名）与选项内容；多选题可勾选多个，其余题型只能勾选一个
	 */
	private void initOptions(LinearLayout layoutOptions) {
		// Only MultipleChoice allows several ticks; every other type is exclusive.
		final boolean multiple = info.getExamQuestionType().equals("MultipleChoice");
		String answer = answers.get(info.getId());
		for (AnalysisDataVos vo : info.getVos()) {
			LinearLayout row = new LinearLayout(context);
			final CheckBox checkBox = new CheckBox(context);
			checkBox.setButtonDrawable(R.drawable.question_bank_scroll_fragment_dialog_checkbox);
			checkBox.setText(vo.getExamQuestionOptionName());
			checkBox.setTextColor(getResources().getColor(R.color.black));
			// Ticks are restored by substring match on the stored answer; for example, a stored AC
			// ticks A and C.
			checkBox.setChecked(answer != null && answer.contains(vo.getExamQuestionOptionName()));
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The answer is rebuilt from all boxes on each click, so the letters follow
					// option order. Example: in a multiple-choice question, ticking C and then A
					// stores AC. In a single-choice question, ticking B clears A and stores B;
					// clicking the ticked box again unticks it and stores an empty string.
					StringBuilder choice = new StringBuilder();
					for (CheckBox box : checkBoxs) {
						if (!multiple && box != checkBox) {
							box.setChecked(false);
						}
						if (box.isChecked()) {
							choice.append(box.getText());
						}
					}
					answers.put(info.getId(), choice.toString());
				}
			});
			checkBoxs.add(checkBox);
			row.addView(checkBox);
			row.addView(WebViewUtils.initWebView(context, vo.getExamQuestionOptionName(),
					vo.getExamQuestionOptionTitle(), vo.getOptionImgUrl(), false));
			layoutOptions.addView(row);
		}
	}
}
