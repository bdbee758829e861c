/*
 * Robolectric tests that drive the answering flow against the test backend: sign in, open a
 * chapter, tick options or type an answer, hand in, then check the result screen and the three
 * analysis views. Shared helpers page through the ViewPagers, click options and read back the HTML
 * loaded into WebViews, polling with waitFor because pages and replies arrive asynchronously. The
 * last test stops the backend to check the network-error paths.
 */
package com.sylera;

import static com.sylera.QuestionBankTest.list;
import static com.sylera.QuestionBankTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylera.activity.AnalysisActivity;
import com.sylera.activity.CompositeActivity;
import com.sylera.activity.GradeActivity;
import com.sylera.activity.QuestionsActivity;
import com.sylera.backend.BackendServer;
import com.sylera.global.CustomerInfo;
import com.zaltelix.categoryId_1.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * 答题、交卷、考试结果与解析
 */
public class AnswerTest extends AppTest {

	/** 翻到第 index 页并返回它的界面 */
	static View page(Activity activity, int pagerId, int index) throws Exception {
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		// The adapter may not be set yet, so poll for it first.
		waitFor(() -> pager.getAdapter() != null);
		pager.setCurrentItem(index, false);
		// A one-slot array lets the lambda store the view, since a lambda cannot assign a local
		// variable.
		View[] view = new View[1];
		// instantiateItem returns the page's Fragment, whose view stays null until it has been
		// created, so this polls until it exists.
		waitFor(() -> (view[0] = ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView()) != null);
		return view[0];
	}

	static View question(QuestionsActivity questions, int index) throws Exception {
		return page(questions, R.id.vPager_questions, index);
	}

	/** 依次点第 index 题的这些选项，返回各选项是否勾选 */
	static boolean[] tick(QuestionsActivity questions, int index, int... options) throws Exception {
		ViewGroup rows = (ViewGroup) question(questions, index).findViewById(R.id.layout_questions_options);
		for (int option : options) {
			((ViewGroup) rows.getChildAt(option)).getChildAt(0).performClick();
		}
		boolean[] checked = new boolean[rows.getChildCount()];
		for (int i = 0; i < checked.length; i++) {
			checked[i] = ((CheckBox) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).isChecked();
		}
		return checked;
	}

	static String html(View page, int id) {
		// Reads the last HTML given to loadDataWithBaseURL, the call WebViewUtils.initDatas makes.
		return shadowOf((WebView) page.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	static GradeActivity handIn(QuestionsActivity questions) throws Exception {
		click(questions, R.id.button_questions_handIn);
		GradeActivity grade = next(questions, GradeActivity.class);
		// Wait until the topic-number text is no longer empty.
		waitFor(() -> text(grade, R.id.textView_grade_topic_number).length() > 0);
		return grade;
	}

	/** 登录后打开第 chapter 个章节 */
	static QuestionsActivity chapter(int chapter) throws Exception {
		CompositeActivity home = signIn("zhangsan", "123456");
		return open(home, list(home, 0), chapter);
	}

	@Test
	public void answeringEachTypeAndHandingInShowsTheResult() throws Exception {
		QuestionsActivity questions = chapter(0);
		View first = question(questions, 0);
		assertEquals("【单选题】", text(first, R.id.textView_questions_examQuestionType));
		assertEquals("1/4题", text(first, R.id.textView_questions_number));
		assertTrue(html(first, R.id.WebView_questions_examQuestionTitle).contains("中国的首都是哪座城市？"));
		assertFalse(visible(first.findViewById(R.id.WebView_questions_material)));
		// Clicking option 1 and then option 0 leaves only option 0 checked, so a single-choice
		// question keeps just the last pick.
		assertTrue(Arrays.equals(new boolean[] { true, false, false, false }, tick(questions, 0, 1, 0)));
		first.findViewById(R.id.button_questions_flag).performClick();
		waitForToast("标志成功");
		assertEquals("【多选题】", text(question(questions, 2), R.id.textView_questions_examQuestionType));
		// On the multi-choice question, clicking options 2 and 0 leaves both checked.
		assertTrue(Arrays.equals(new boolean[] { true, false, true, false }, tick(questions, 2, 2, 0)));
		View ask = question(questions, 3);
		assertEquals("【问答题】", text(ask, R.id.textView_questions_examQuestionType));
		assertTrue(visible(ask.findViewById(R.id.editText_questions_answer)));
		((TextView) ask.findViewById(R.id.editText_questions_answer)).setText("5");

		GradeActivity grade = handIn(questions);
		// The expected 3 and 75 agree: 3 of the 4 questions gives 75 percent.
		assertEquals("3", text(grade, R.id.textView_grade_topic_number));
		assertEquals("本卷共计4题", text(grade, R.id.textView_grade_topic_allnumber));
		assertEquals("75", text(grade, R.id.all_galv));
		assertTrue(text(grade, R.id.textView_grade_paper_time1).startsWith("交卷时间："));
		assertEquals("答题用时：1分钟", text(grade, R.id.textView_grade_answer_time));
		LinearLayout knowledges = (LinearLayout) grade.findViewById(R.id.layout_grade_item);
		// Each knowledge point becomes one row, here two.
		assertEquals(2, knowledges.getChildCount());
		assertEquals("地理常识", ((TextView) knowledges.getChildAt(0)).getText());
		assertEquals("数学基础", ((TextView) knowledges.getChildAt(1)).getText());
		click(grade, R.id.imageButton_grade_back);
		assertTrue(grade.isFinishing());
	}

	/** 解析页第 index 页 */
	static View analysis(AnalysisActivity analysis, int index) throws Exception {
		return page(analysis, R.id.vPager_analysis, index);
	}

	static int pages(AnalysisActivity analysis) throws Exception {
		ViewPager pager = (ViewPager) analysis.findViewById(R.id.vPager_analysis);
		waitFor(() -> pager.getAdapter() != null);
		return pager.getAdapter().getCount();
	}

	static void assertAnswer(View page, String answer, String customer, int color) {
		assertEquals("正确答案：" + answer, text(page, R.id.textview_analysis_answer));
		TextView customerAnswer = (TextView) page.findViewById(R.id.textview_analysis_customer_answer);
		assertEquals("您的答案：" + customer, customerAnswer.getText().toString());
		assertEquals(page.getResources().getColor(color), customerAnswer.getCurrentTextColor());
	}

	@Test
	public void analysisShowsAllWrongOrOneKnowledgePoint() throws Exception {
		QuestionsActivity questions = chapter(1);
		View material = question(questions, 0);
		assertTrue(visible(material.findViewById(R.id.WebView_questions_material)));
		assertTrue(html(material, R.id.WebView_questions_material).startsWith("阅读材料"));
		// Only the first option is ticked on questions 0 to 2; question 3 is left blank.
		tick(questions, 0, 0);
		tick(questions, 1, 0);
		assertEquals("【B型题】", text(question(questions, 2), R.id.textView_questions_examQuestionType));
		tick(questions, 2, 0);
		GradeActivity grade = handIn(questions);
		// Two of four wrong, as the error analysis below has two pages, gives 50.
		assertEquals("50", text(grade, R.id.all_galv));

		click(grade, R.id.button_grade_all_analysis);
		AnalysisActivity all = next(grade, AnalysisActivity.class);
		// The full analysis has one page per question, four here.
		assertEquals(4, pages(all));
		View wrong = analysis(all, 0);
		assertEquals("【材料】", text(wrong, R.id.textView_analysis_vPager_examQuestionType));
		// A wrong answer shows the customer's pick in red, a right one in green.
		assertAnswer(wrong, "B", "A", R.color.red);
		assertEquals("资料分析", text(wrong, R.id.textView_analysis_knowledge));
		assertEquals("平均错误率100%", text(wrong, R.id.textView_analysis_statistics));
		assertTrue(html(wrong, R.id.WebView_analysis_analysis).contains("材料直接给出"));
		assertAnswer(analysis(all, 1), "A", "A", R.color.green);
		assertEquals("平均错误率0%", text(analysis(all, 1), R.id.textView_analysis_statistics));
		assertEquals("【B型题】", text(analysis(all, 2), R.id.textView_analysis_vPager_examQuestionType));
		// The unanswered fourth question shows 空 as the customer's answer.
		assertAnswer(analysis(all, 3), "C", "空", R.color.red);

		click(grade, R.id.button_grade_analysis);
		AnalysisActivity errors = next(grade, AnalysisActivity.class);
		// Only the two wrong questions appear, with the blank one last.
		assertEquals(2, pages(errors));
		assertAnswer(analysis(errors, 1), "C", "空", R.color.red);

		((LinearLayout) grade.findViewById(R.id.layout_grade_item)).getChildAt(1).performClick();
		AnalysisActivity knowledge = next(grade, AnalysisActivity.class);
		assertEquals(2, pages(knowledge));
		assertEquals("营养学", text(analysis(knowledge, 0), R.id.textView_analysis_knowledge));
	}

	@Test
	public void withoutBackendQuestionsAndResultShowNetworkError() throws Exception {
		CompositeActivity home = signIn("zhangsan", "123456");
		// Load the list while the backend is still up, so the row can be clicked after it stops.
		list(home, 0);
		BackendServer.stop();
		clickRow(list(home, 0), 0);
		next(home, QuestionsActivity.class);
		// With no backend, the questions request shows the 网络异常 toast.
		waitForToast("网络异常");
		// GradeActivity is built directly, so the result ID it requests is set by hand first.
		CustomerInfo.setPaperResultId("1");
		ActivityController<GradeActivity> grade = Robolectric.buildActivity(GradeActivity.class).setup();
		waitForDialog("网络异常");
		// After the full lifecycle ends, its static instance must be cleared.
		grade.pause().stop().destroy();
		assertNull(GradeActivity.instance);
	}
}
