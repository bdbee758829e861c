/*
 * Fragment page that shows one answered question with its analysis: question text, type label,
 * correct answer, the learner's answer coloured by result, answer options, explanation, knowledge
 * point and average error rate. onCreateView inflates the layout, then initViews looks up the
 * widgets and initDatas fills them from the AnalysisDataInfo given to the constructor, so
 * initViews must run first. The question type decides the layout. An AskQuestion hides the answer
 * rows and shows its answer in a WebView. Other types can show material text and add option
 * WebViews to the answer container.
 */
package com.sylera.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylera.data.AnalysisDataInfo;
import com.sylera.data.AnalysisDataVos;
import com.sylera.fragment.QuestionsViewPagerFragment.ExamQuestionType;
import com.sylera.method.WebViewUtils;
import com.sylera.utils.HtmlTextUtlis;
import com.zaltelix.categoryId_1.R;

import java.util.List;

public class AnalysisViewPagerFragment extends Fragment {
	private TextView tv_ExamQuestionType, tv_CurrentNumber, tv_CompletedSum, tv_Answer, tv_CustomerAnswer, tv_Knowledge,
			tv_Statistics;
	private ViewGroup viewGroupAnswer;
	private List<AnalysisDataVos> vos;
	private WebView wv_ExamQuestionTitle, wv_Analysis, wv_AskQuestion;
	private Context context;
	private AnalysisDataInfo info;
	private Integer number, sum;// 题目编号以及已完成题目总数
	private View view;

	public AnalysisViewPagerFragment() {

	}

	/**
	 * Stores the question data plus its position and the completed count; only instances built
	 * through this constructor have these values.
	 */
	public AnalysisViewPagerFragment(Context context, AnalysisDataInfo info, Integer number, Integer sum) {
		this.context = context;
		this.info = info;
		this.number = number;
		this.sum = sum;
	}

	// 设置参数
	public void setArguments(Bundle bundle) {
		super.setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.analysis_viewpager_item, container, false);
		initViews();
		initDatas();

		return view;
	}

	public void initViews() {
		tv_ExamQuestionType = (TextView) view.findViewById(R.id.textView_analysis_vPager_examQuestionType);
		tv_CurrentNumber = (TextView) view.findViewById(R.id.textView_analysis_vPager_currentNumber);
		tv_CompletedSum = (TextView) view.findViewById(R.id.textView_analysis_vPager_CompletedSum);
		wv_ExamQuestionTitle = (WebView) view.findViewById(R.id.WebView_analysis_vPager_examQuestionTitle);
		tv_Answer = (TextView) view.findViewById(R.id.textview_analysis_answer);
		tv_CustomerAnswer = (TextView) view.findViewById(R.id.textview_analysis_customer_answer);

		wv_AskQuestion = (WebView) view.findViewById(R.id.WebView_analysis_vPager_AskQuestion);

		wv_Analysis = (WebView) view.findViewById(R.id.WebView_analysis_analysis);
		tv_Knowledge = (TextView) view.findViewById(R.id.textView_analysis_knowledge);
		tv_Statistics = (TextView) view.findViewById(R.id.textView_analysis_statistics);
	}

	public void initDatas() {
		// Falls back to the hosting activity when no context was supplied, as happens with the
		// no-argument constructor.
		if (context == null) {
			context = getActivity();
		}
		
		// Replaces the thread policy with one that permits every operation, so StrictMode no
		// longer flags work such as disk or network access done on this thread.
		if (Build.VERSION.SDK_INT > 8) {
	          StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
	                .permitAll().build();
	          StrictMode.setThreadPolicy(policy);
	        }

		// With number 3 and sum 20 the header reads "3" followed by "/20题".
		tv_CurrentNumber.setText(number.toString());
		tv_CompletedSum.setText("/" + sum.toString() + "题");

		// 询问题型
		if (info.getExamQuestionType().equals("AskQuestion")) {
			// 题目标题
			WebViewUtils.initDatas(wv_ExamQuestionTitle, info.getExamQuestionTitle(), info.getImgUrl());
			// 题目种类
			tv_ExamQuestionType.setText("【" + ExamQuestionType.valueOf(info.getExamQuestionType()).getChineseName() + "】");

			tv_Answer.setVisibility(View.GONE);
			tv_CustomerAnswer.setVisibility(View.GONE);

			LinearLayout lineLayout = (LinearLayout) view.findViewById(R.id.layout_analysis_line);
			lineLayout.setVisibility(View.GONE);

			LinearLayout answerlLayout = (LinearLayout) view.findViewById(R.id.layout_analysis_AskQuestion);
			WebViewUtils.initDatas(wv_AskQuestion, info.getAnswer(), "");
			answerlLayout.setVisibility(View.VISIBLE);
		} else {

			viewGroupAnswer = (ViewGroup) view.findViewById(R.id.layout_analysis_answer);

			// A non-empty material type means the question sits under shared material: the
			// material goes into the title WebView, and the question's own title is appended below
			// it as a separate WebView, preceded by a crosshead label.
			if (!info.getMaterialType().equals("")) {
				WebViewUtils.initDatas(wv_ExamQuestionTitle, info.getMaterial(), "");
				TextView tv_CrossheadType = new TextView(context);
				tv_CrossheadType.setTextSize(16);
				tv_CrossheadType.setTextColor(getResources().getColor(R.color.blue));
				viewGroupAnswer.addView(tv_CrossheadType);

				WebView webViewCrosshead = WebViewUtils.initwebWebViewOther(context, info.getExamQuestionTitle(),
						info.getImgUrl());
				viewGroupAnswer.addView(webViewCrosshead);

				// When the material type is a concrete question type, that type labels the header
				// and the crosshead stays hidden; when it is "Material", the header reads 材料 and
				// the crosshead carries the sub-question's own type.
				if (!info.getMaterialType().equals("Material")) {

					tv_ExamQuestionType
							.setText("【" + ExamQuestionType.valueOf(info.getMaterialType()).getChineseName() + "】");
					// 判断是否为非题干下面子标题，因为子标题不显示TypeName
					tv_CrossheadType.setVisibility(View.GONE);
				} else {
					tv_ExamQuestionType.setText("【材料】");
					tv_CrossheadType
							.setText("【" + ExamQuestionType.valueOf(info.getExamQuestionType()).getChineseName() + "】");
				}

			} else {
				// 题目标题
				WebViewUtils.initDatas(wv_ExamQuestionTitle, info.getExamQuestionTitle(), info.getImgUrl());
				// 题目种类
				tv_ExamQuestionType
						.setText("【" + ExamQuestionType.valueOf(info.getExamQuestionType()).getChineseName() + "】");
			}

			// 正确答案
			tv_Answer.setText("正确答案：" + HtmlTextUtlis.getHtmlImg(context, info.getAnswer()));
			// 学员答案，红色为错误答案
			if (info.getResult().equals("Unfinished")) {
				// An unfinished question shows an empty answer in red; below, a "Right" result
				// turns the learner's answer green and any other result turns it red.
				tv_CustomerAnswer.setText("您的答案：空");
				tv_CustomerAnswer.setTextColor(getResources().getColor(R.color.red));
			} else {
				if (!info.getResult().equals("Right")) {
					tv_CustomerAnswer.setText("您的答案：" + info.getCustomerAnswer());
					tv_CustomerAnswer.setTextColor(getResources().getColor(R.color.red));
				} else {
					tv_CustomerAnswer.setText("您的答案：" + info.getCustomerAnswer());
					tv_CustomerAnswer.setTextColor(getResources().getColor(R.color.green));
				}
			}
			// 题目选择
			vos = info.getVos();

			DisplayMetrics metric = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
			// Options are rendered only for types other than "B0"; a null option title or image
			// URL is replaced with an empty string in the shared option object before its WebView
			// is built.
			if (!"B0".equals(info.getExamQuestionType())) {
				for (int i = 0; i < vos.size(); i++) {
					if (vos.get(i).getExamQuestionOptionTitle() == null) {
						vos.get(i).setExamQuestionOptionTitle("");
					}
					if (vos.get(i).getOptionImgUrl() == null) {
						vos.get(i).setOptionImgUrl("");
					}
					WebView wv_answer = WebViewUtils.initWebView(context, vos.get(i).getExamQuestionOptionName(),
							vos.get(i).getExamQuestionOptionTitle(), vos.get(i).getOptionImgUrl(), true);
					viewGroupAnswer.addView(wv_answer);

				}
			}
		}

		// 答案解析
		WebViewUtils.initDatas(wv_Analysis, info.getAnalysis(), info.getAnalysisImg());
		// 考点
		tv_Knowledge.setText(info.getKnowledge());
		// 错误率
		tv_Statistics.setText("平均错误率" + info.getErrorRate() + "%");

	}

	public AnalysisDataInfo getInfo() {
		return info;
	}

	public void setInfo(AnalysisDataInfo info) {
		this.info = info;
	}

	

}
