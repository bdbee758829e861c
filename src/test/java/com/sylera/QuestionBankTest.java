/*
 * Exercises the four question bank tabs on the home screen: chapters, past papers, the custom quiz
 * and pre-exam papers. Tabs are reached through the home ViewPager's FragmentStatePagerAdapter.
 * Helpers wait on its fragments for views and lists, then open rows to reach QuestionsActivity.
 * The tests read back the paper and filter state stored in CustomerInfo. Purchase, lifecycle and
 * missing-backend cases use the home controller: after each resume, the helpers wait again for
 * freshly loaded tabs.
 */
package com.sylera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sylera.activity.CompositeActivity;
import com.sylera.activity.QuestionsActivity;
import com.sylera.backend.BackendServer;
import com.sylera.global.CustomerInfo;
import com.zaltelix.categoryId_1.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 题库的四个选项卡：章节练习、历年真题、自主刷题、考前押题，以及购买
 */
public class QuestionBankTest extends AppTest {

	/** 第 index 个选项卡的界面 */
	static View page(CompositeActivity home, int index) throws Exception {
		// Index order is chapters 0, past papers 1, custom quiz 2 and pre-exam 3.
		ViewPager pager = (ViewPager) home.findViewById(R.id.vPager);
		View[] view = new View[1];
		// Waits until the adapter's fragment for this index has a view; the lookup is repeated
		// each round because the fragment can change after a resume.
		waitFor(() -> (view[0] = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView()) != null);
		return view[0];
	}

	/** 等待选项卡的列表加载出至少一行 */
	static ListView list(CompositeActivity home, int index) throws Exception {
		ListView list = (ListView) page(home, index).findViewById(R.id.listView_question_bank_topic);
		// A single row is enough, so this returns once the first load has arrived.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** 点击列表的一行，返回打开的答题页 */
	static QuestionsActivity open(CompositeActivity home, ListView list, int position) throws Exception {
		clickRow(list, position);
		return next(home, QuestionsActivity.class);
	}

	/** 答题页加载出的题目数 */
	static int questions(QuestionsActivity questions) throws Exception {
		ViewPager pager = (ViewPager) questions.findViewById(R.id.vPager_questions);
		waitFor(() -> pager.getAdapter() != null);
		// The question count is the page count of the answer screen's pager.
		return pager.getAdapter().getCount();
	}

	private static int color(View cursor) {
		// Cursor backgrounds have to be ColorDrawable; the selected cursor uses the blue resource
		// color.
		return ((ColorDrawable) cursor.getBackground()).getColor();
	}

	@Test
	public void tabTitlesAndSwipeMoveThePagerAndCursor() throws Exception {
		CompositeActivity home = signIn("zhangsan", "123456");
		ViewPager pager = (ViewPager) home.findViewById(R.id.vPager);
		int[] titles = { R.id.textView_section, R.id.textView_topic, R.id.textView_scroll, R.id.textView_pay };
		int[] cursors = { R.id.iv_main_chose1, R.id.iv_main_chose2, R.id.iv_main_chose3, R.id.iv_main_chose4 };
		int blue = home.getResources().getColor(R.color.blue);
		// Tabs are visited out of order, so each title must select its own page and not just the
		// next one.
		for (int i : new int[] { 2, 1, 3, 0 }) {
			click(home, titles[i]);
			assertEquals(i, pager.getCurrentItem());
			for (int j = 0; j < 4; j++) {
				// Exactly one cursor, the one under the selected tab, is blue.
				assertEquals(i == j, color(home.findViewById(cursors[j])) == blue);
			}
		}
		// Moving the pager directly, as a swipe does, must move the cursor too.
		pager.setCurrentItem(3);
		assertEquals(blue, color(home.findViewById(R.id.iv_main_chose4)));
		assertTrue(color(home.findViewById(R.id.iv_main_chose1)) != blue);
	}

	@Test
	public void chapterOpensItsQuestions() throws Exception {
		CompositeActivity home = signIn("zhangsan", "123456");
		ListView chapters = list(home, 0);
		assertEquals("第一章 基础知识", chapters.getAdapter().getItem(0));
		assertEquals("第二章 综合应用", chapters.getAdapter().getItem(1));
		QuestionsActivity questions = open(home, chapters, 1);
		assertEquals(1, CustomerInfo.getQuestionsType());
		// Opening chapter row 1 stores question type 1 and paper "102", and that paper loads four
		// questions.
		assertEquals("102", CustomerInfo.getPaperId());
		assertEquals(4, questions(questions));
	}

	/** 未购买时三处点击都下单并调起支付，替身答未支付；测试让它答已支付后才买到 */
	private void buyAndOpen(int tab, String name, int questionsType, String paperId) throws Exception {
		ActivityController<CompositeActivity> controller = signInHome("zhangsan", "123456");
		CompositeActivity home = controller.get();
		ListView papers = list(home, tab);
		View page = page(home, tab);
		// Unpaid tabs show the payment bar with the subject name plus the tab name and a
		// struck-through original price.
		assertTrue(visible(page.findViewById(R.id.layout_question_bank_topic_pay_payment)));
		assertEquals(CustomerInfo.getSubjectName() + name, ((TextView) page.findViewById(R.id.pay_pay_name)).getText());
		TextView original = (TextView) page.findViewById(R.id.pay_pay_money_yuan);
		assertTrue(original.getText().toString().startsWith("原价："));
		assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertTrue(((TextView) page.findViewById(R.id.pay_pay_money_xian)).getText().toString().startsWith("现价："));
		View row = papers.getAdapter().getView(0, null, papers);
		assertTrue(visible(row.findViewById(R.id.textView_question_bank_topic_pay_biaoji)));
		// Locked rows show a badge and a gray5 title.
		assertEquals(home.getResources().getColor(R.color.gray5),
				((TextView) row.findViewById(R.id.textView_question_bank_topic_pay_title)).getCurrentTextColor());

		for (Runnable tap : new Runnable[] { () -> papers.performItemClick(null, 0, 0),
				() -> page.findViewById(R.id.layout_question_bank_topic_pay_payment).performClick(),
				() -> page.findViewById(R.id.pay_pay_info).performClick() }) {
			// Reset before each tap, so waitForToast needs a new payment-failure toast and cannot
			// match the one from the previous tap.
			ShadowToast.reset();
			tap.run();
			waitForToast("支付失败");
		}
		// Reloading after a failed payment keeps the tab locked.
		resume(controller);
		list(home, tab);
		assertTrue(visible(page(home, tab).findViewById(R.id.layout_question_bank_topic_pay_payment)));

		// Payment now reports success, so the next tap buys the papers.
		PayTask.setPaid(true);
		page(home, tab).findViewById(R.id.pay_pay_info).performClick();
		waitForToast("购买成功");
		resume(controller);
		ListView bought = list(home, tab);
		// After the reload the payment bar is hidden and the first paper opens with this tab's
		// question type and paper id.
		assertFalse(visible(page(home, tab).findViewById(R.id.layout_question_bank_topic_pay_payment)));
		open(home, bought, 0);
		assertEquals(questionsType, CustomerInfo.getQuestionsType());
		assertEquals(paperId, CustomerInfo.getPaperId());
		resume(controller);
		// Coming back from the answer screen keeps the pager on the tab that was used.
		assertEquals(tab, ((ViewPager) home.findViewById(R.id.vPager)).getCurrentItem());
	}

	@Test
	public void pastPapersNeedAPaidPurchase() throws Exception {
		buyAndOpen(1, "历年真题", 2, "201");
	}

	@Test
	public void preExamPapersNeedAPaidPurchase() throws Exception {
		buyAndOpen(3, "考前押题", 4, "401");
	}

	@Test
	public void customQuizSendsTheChosenTerms() throws Exception {
		ActivityController<CompositeActivity> controller = signInHome("zhangsan", "123456");
		CompositeActivity home = controller.get();
		// The quiz button sends terms ending in 30 and the standard button terms ending in 50;
		// both return eight questions here.
		String[] terms = { "0__0__0__30", "0__0__0__50" };
		int[] buttons = { R.id.button_generate_quiz, R.id.button_generate_standard };
		for (int i = 0; i < 2; i++) {
			quiz(home).findViewById(buttons[i]).performClick();
			assertEquals(terms[i], CustomerInfo.getScrollTerms());
			assertEquals(8, questions(next(home, QuestionsActivity.class)));
			resume(controller);
			// Returning from the answers leaves the pager on the custom quiz tab, index 2.
			assertEquals(2, ((ViewPager) home.findViewById(R.id.vPager)).getCurrentItem());
		}
		View page = quiz(home);
		LinearLayout types = (LinearLayout) page.findViewById(R.id.linearLayout_type);
		assertEquals("单选题", ((CheckBox) types.getChildAt(0)).getText());
		offline();
		page.findViewById(R.id.button_generate_quiz).performClick();
		// While offline the quiz button shows the no-network dialog and starts nothing.
		waitForDialog("操作失败暂无网络连接");
		online();
		types.getChildAt(0).performClick();
		page.findViewById(R.id.button_generate_quiz).performClick();
		// Ticking the first type box puts its type value in the first of the four "__"-separated
		// fields.
		assertEquals("SingleChoice__0__0__30", CustomerInfo.getScrollTerms());
		// Takes the intent started by the previous click, so the next call below waits for the
		// intent of the last click.
		nextIntent(home);
		page.findViewById(R.id.difficulty_checkBox_3).performClick();
		page.findViewById(R.id.error_checkBox_3).performClick();
		page.findViewById(R.id.button_generate_quiz).performClick();
		// Difficulty box 3 and error box 3 each set their field to 2; this filter stores question
		// type 3 and returns two questions.
		assertEquals("SingleChoice__2__2__30", CustomerInfo.getScrollTerms());
		assertEquals(3, CustomerInfo.getQuestionsType());
		assertEquals(2, questions(next(home, QuestionsActivity.class)));
	}

	/** 自主刷题页，等科目的四种题型加载为勾选框 */
	static View quiz(CompositeActivity home) throws Exception {
		View page = page(home, 2);
		LinearLayout types = (LinearLayout) page.findViewById(R.id.linearLayout_type);
		// The subject's four question types become four checkboxes, so the count shows the types
		// have loaded.
		waitFor(() -> types.getChildCount() == 4);
		return page;
	}

	/** 选项卡加载完之前离开首页、首页被重建、回到首页换上新选项卡：都只留一套能用的选项卡 */
	@Test
	public void leavingRecreatingAndResumingKeepOneWorkingSetOfTabs() throws Exception {
		// The first home screen is destroyed before its tabs load, and settle lets those requests
		// finish after it is gone.
		signInHome("zhangsan", "123456").pause().stop().destroy();
		settle();
		ActivityController<CompositeActivity> controller = signInHome("zhangsan", "123456");
		settle();
		controller.recreate();
		CompositeActivity home = controller.get();
		// After recreate, the center layout must hold one child, not a second set of tabs.
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.center_layout)).getChildCount());
		assertEquals("第一章 基础知识", list(home, 0).getAdapter().getItem(0));
		list(home, 1);
		quiz(home);
		Fragment chapters = ((FragmentStatePagerAdapter) ((ViewPager) home.findViewById(R.id.vPager)).getAdapter()).getItem(0);
		resume(controller);
		// Resume swaps in new tab fragments, so the chapters fragment taken before it is no longer
		// attached, and the new chapter list still loads.
		assertFalse(chapters.isAdded());
		list(home, 0);
		// Waits for any requests still out to finish and be handled before the test ends.
		settle();
	}

	@Test
	public void tabsWithoutBackendShowNetworkErrorAndStayUsable() throws Exception {
		ActivityController<CompositeActivity> controller = signInHome("zhangsan", "123456");
		CompositeActivity home = controller.get();
		settle();
		// The backend is stopped after the first load, so the reloads started by the resume fail.
		BackendServer.stop();
		ShadowToast.reset();
		resume(controller);
		// Four toasts appear on the reload, and the network error message is among them.
		assertEquals(4, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("网络异常"));
		page(home, 2).findViewById(R.id.button_generate_quiz).performClick();
		// With no backend the quiz button still sends the default terms and opens the answer
		// screen.
		assertEquals("0__0__0__30", CustomerInfo.getScrollTerms());
		assertEquals(QuestionsActivity.class.getName(), nextIntent(home).getComponent().getClassName());
		click(home, R.id.textView_pay);
		assertEquals(3, ((ViewPager) home.findViewById(R.id.vPager)).getCurrentItem());
		BackendServer.start();
		// Once the backend is back, a resume loads the past papers list again.
		resume(controller);
		list(home, 1);
	}
}
