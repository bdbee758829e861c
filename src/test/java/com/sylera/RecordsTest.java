/*
 * Checks the four records screens of the right-hand menu after a signed-in session has handed in
 * answers. Each test first answers chapters through answer(), which opens a chapter from the
 * question bank, flags questions, ticks options, hands in and then resumes home. Only after that
 * does it open a list through records() and check the row count, the row text, or the screen
 * reached by tapping a row. The expected numbers come from the chapter-two pattern in
 * answerChapterTwo: one wrong answer, two right and one left blank out of four questions.
 */
package com.sylera;

import static com.sylera.AnswerTest.analysis;
import static com.sylera.AnswerTest.assertAnswer;
import static com.sylera.AnswerTest.handIn;
import static com.sylera.AnswerTest.pages;
import static com.sylera.AnswerTest.question;
import static com.sylera.AnswerTest.tick;
import static com.sylera.QuestionBankTest.list;
import static com.sylera.QuestionBankTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.sylera.activity.AnalysisActivity;
import com.sylera.activity.CompositeActivity;
import com.sylera.activity.ErrorRecognitionActivity;
import com.sylera.activity.ExerciseActivity;
import com.sylera.activity.FlagRecognitionActivity;
import com.sylera.activity.GradeActivity;
import com.sylera.activity.LearnAnalyzeActivity;
import com.sylera.activity.QuestionsActivity;
import com.sylera.backend.BackendServer;
import com.zaltelix.categoryId_1.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * 右侧菜单：我的练习、我的错题、我的标志、我的分析
 */
public class RecordsTest extends AppTest {
	/**
	 * Kept so answer() can bring home back to the foreground after handing in, ready for the next
	 * menu click.
	 */
	private ActivityController<CompositeActivity> controller;
	private CompositeActivity home;

	@Before
	public void signInFirst() throws Exception {
		// Every test begins signed in as the account that SignInTest shows accepting this
		// password.
		controller = signInHome("zhangsan", "123456");
		home = controller.get();
	}

	/** 打开第 chapter 个章节，标志并作答后交卷，再回到首页 */
	private void answer(int chapter, int[] flags, int[][] options) throws Exception {
		// chapter is a zero-based row of the first question-bank list. Row 0 is the chapter titled
		// 第一章 基础知识, which myExercisesNewestFirstOpenTheirResult expects as the newest record.
		QuestionsActivity questions = open(home, list(home, 0), chapter);
		question(questions, 0);
		for (int flag : flags) {
			// Entries in flags are zero-based question pages. Clicking the same question's flag in
			// a later run toggles it off, which
			// myFlagsOpenAtTheTappedQuestionAndFlaggingAgainRemoves relies on.
			question(questions, flag).findViewById(R.id.button_questions_flag).performClick();
			settle();
		}
		// options[i] holds the option indices ticked on question i. Questions past options.length
		// stay blank and are handed in unanswered, so an empty array leaves every question blank.
		for (int i = 0; i < options.length; i++) {
			tick(questions, i, options[i]);
		}
		handIn(questions);
		// Without this, the next click() in records() would go to an activity that is no longer in
		// front.
		resume(controller);
	}

	/** 第二章：第 1 题答错，第 2、3 题答对，第 4 题未答 */
	private void answerChapterTwo(int... flags) throws Exception {
		// Option 0 (A) is ticked on questions 0 to 2 and question 3 is left blank. The tests
		// expect A to be wrong on the first question and right on the next two, which gives
		// 答对2/4题.
		answer(1, flags, new int[][] { { 0 }, { 0 }, { 0 } });
	}

	/** 从右侧菜单打开记录列表 */
	private ListView records(int entry, Class<? extends Activity> screen) throws Exception {
		click(home, entry);
		// All three record screens show their rows in a view with this same id, so one helper
		// serves them all.
		ListView list = (ListView) next(home, screen).findViewById(R.id.lv_menuleft_subjectname);
		// The adapter appears only once the list data has arrived. Reading getCount() before that
		// would fail on a null adapter.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private AnalysisActivity tap(ListView list, int position) throws Exception {
		clickRow(list, position);
		// The analysis screen is expected to start from the records screen that owns the list, not
		// from home.
		return next((Activity) list.getContext(), AnalysisActivity.class);
	}

	@Test
	public void myExercisesNewestFirstOpenTheirResult() throws Exception {
		// Chapter two is handed in first, so chapter one's record is the newer one and must be row
		// 0.
		answerChapterTwo();
		answer(0, new int[0], new int[0][]);
		ListView list = records(R.id.layout_menu_myexercise, ExerciseActivity.class);
		assertEquals(2, list.getAdapter().getCount());
		String newest = (String) list.getAdapter().getItem(0);
		// Chapter one was handed in with nothing ticked, so none of its four questions counts as
		// right.
		assertTrue(newest.startsWith("第一章 基础知识\n") && newest.endsWith("答对0/4题"));
		assertTrue(((String) list.getAdapter().getItem(1)).endsWith("答对2/4题"));
		// Row 1 is the older chapter-two result, and its grade screen should show the 2 right
		// answers.
		clickRow(list, 1);
		GradeActivity grade = next((Activity) list.getContext(), GradeActivity.class);
		waitFor(() -> "2".equals(text(grade, R.id.textView_grade_topic_number)));
	}

	@Test
	public void myMistakesOpenTheirAnalysis() throws Exception {
		answerChapterTwo();
		ListView list = records(R.id.layout_menu_mymistake, ErrorRecognitionActivity.class);
		// Only the first chapter-two question was answered wrong, so it is the single row. The
		// blank fourth question does not count as a mistake.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("【单选题】2025年该市粮食总产量是多少万吨？", list.getAdapter().getItem(0));
		AnalysisActivity analysis = tap(list, 0);
		assertEquals(1, pages(analysis));
		// The ticked option was A and the row is marked red as wrong, so B is the expected correct
		// answer.
		assertAnswer(analysis(analysis, 0), "B", "A", R.color.red);
	}

	@Test
	public void myFlagsOpenAtTheTappedQuestionAndFlaggingAgainRemoves() throws Exception {
		// This flags the first and third questions, so the flags list has two rows and row 1 is
		// the third question.
		answerChapterTwo(0, 2);
		ListView list = records(R.id.layout_menu_mysign, FlagRecognitionActivity.class);
		assertEquals(2, list.getAdapter().getCount());
		AnalysisActivity analysis = tap(list, 1);
		// The analysis pages cover every flagged question and open on the tapped one, so the pager
		// sits on page 1 of 2.
		assertEquals(2, pages(analysis));
		assertEquals(1, ((ViewPager) analysis.findViewById(R.id.vPager_analysis)).getCurrentItem());
		assertAnswer(analysis(analysis, 1), "A", "A", R.color.green);

		// Flagging the third question again during a new attempt removes it from the list, leaving
		// only the first question.
		answer(1, new int[] { 2 }, new int[0][]);
		list = records(R.id.layout_menu_mysign, FlagRecognitionActivity.class);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void myAnalysisCountsHandedInAnswers() throws Exception {
		// Chapter two gives 3 answered and 2 right. Chapter one adds its first question, ticked A,
		// as a right answer. That makes 4 answered and 3 right (75%), and blank questions are not
		// counted.
		answerChapterTwo();
		answer(0, new int[0], new int[][] { { 0 } });
		click(home, R.id.layout_menu_myanalyze);
		LearnAnalyzeActivity analyze = next(home, LearnAnalyzeActivity.class);
		waitFor(() -> text(analyze, R.id.textview_AnalyzeMain_score).length() > 0);
		assertEquals("4", text(analyze, R.id.textview_AnalyzeMain_score));
		assertEquals("章节练习:4", text(analyze, R.id.textview_AnalyzeMain_section));
		assertEquals("章节练习:75%", text(analyze, R.id.textview_AnalyzeMain_section_probability));
		assertEquals("历年真题:0", text(analyze, R.id.textview_AnalyzeMain_topic));
		// With no paid answers, the paid rate shows 0% instead of failing on a zero count.
		assertEquals("付费题库:0%", text(analyze, R.id.textview_AnalyzeMain_pay_probability));

		// With the backend stopped, opening the analysis screen again must end in the
		// network-error dialog.
		BackendServer.stop();
		click(home, R.id.layout_menu_myanalyze);
		next(home, LearnAnalyzeActivity.class);
		waitForDialog("网络异常");
	}

	@Test
	public void newUserHasEmptyRecords() throws Exception {
		// records() returns only once each adapter is set, so these checks show that the empty
		// lists still finish loading.
		assertEquals(0, records(R.id.layout_menu_myexercise, ExerciseActivity.class).getAdapter().getCount());
		assertEquals(0, records(R.id.layout_menu_mymistake, ErrorRecognitionActivity.class).getAdapter().getCount());
		assertEquals(0, records(R.id.layout_menu_mysign, FlagRecognitionActivity.class).getAdapter().getCount());
	}
}
