/*
 * Checks the home screen and its two side menus by signing in and acting like a user. Taps are
 * made on menu rows, dialog buttons, the back key and lifecycle calls. The results are read from
 * started intents, dialogs, toasts, saved settings and backend data. The home screen's static
 * drawer is swapped for one that only counts closeDrawers calls. This lets each left-menu tap be
 * checked for closing the drawer while the home screen stays open for the next tap.
 */
package com.sylera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylera.activity.AboutUsActivity;
import com.sylera.activity.CompositeActivity;
import com.sylera.activity.ErrorRecognitionActivity;
import com.sylera.activity.ExerciseActivity;
import com.sylera.activity.FeedbackActivity;
import com.sylera.activity.FlagRecognitionActivity;
import com.sylera.activity.LearnAnalyzeActivity;
import com.sylera.activity.LoginActivity;
import com.sylera.activity.MySubjectActivity;
import com.sylera.backend.BackendServer;
import com.sylera.fragment.UserAlterActivity;
import com.sylera.fragment.UserInfosActivity;
import com.sylera.global.CustomerInfo;
import com.sylera.method.AccountSave;
import com.sylera.method.GradeEncourage;
import com.zaltelix.categoryId_1.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * 首页、我的科目、左右两侧菜单
 */
public class HomeTest extends AppTest {
	/**
	 * Shared by every home screen in one test, so menu compares counts taken before and after a
	 * click.
	 */
	private int closed;	//抽屉关闭的次数

	private CompositeActivity home() throws Exception {
		return counting(signIn("zhangsan", "123456"));
	}

	/** 首页的抽屉换成记录关闭次数的抽屉 */
	private CompositeActivity counting(CompositeActivity home) {
		// The field is static, so each newly signed-in home screen has to be wrapped again, as the
		// password test does after signing in a second time.
		CompositeActivity.mDrawerLayout = new DrawerLayout(home) {
			@Override
			public void closeDrawers() {
				// Only counts; the drawer is never really closed, so later menu taps reach the
				// same views.
				closed++;
			}
		};
		return home;
	}

	/** 点击菜单项，并确认抽屉随之关闭 */
	private void menu(CompositeActivity home, int id) {
		int before = closed;
		click(home, id);
		// Exactly one close per tap, even when the tap ends in a no-network dialog instead of a
		// new screen.
		assertEquals(before + 1, closed);
	}

	/** 按下并松开返回键 */
	private static void back(CompositeActivity home) {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both the down and the up event are sent, so a handler on either one runs.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void clickDialog(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	@Test
	public void guideShowsOnceAndBackAsksBeforeLeaving() throws Exception {
		offline();
		// A home screen built with no sign-in intent while offline shows no guide popup when it
		// gets window focus.
		Robolectric.buildActivity(CompositeActivity.class).setup().get().onWindowFocusChanged(true);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		online();
		CompositeActivity home = home();
		home.onWindowFocusChanged(true);
		PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(guide.isShowing());
		guide.getContentView().performClick();
		assertFalse(guide.isShowing());
		// A second focus change must not open another popup; the latest popup is still the
		// dismissed guide.
		home.onWindowFocusChanged(true);
		assertEquals(guide, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		back(home);
		Dialog dialog = waitForDialog("不再学习");
		// The OK button of the exit prompt keeps the user on the home screen.
		clickDialog(dialog, R.id.button_QuestionBankPay_dialog_OK);
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
		back(home);
		clickDialog(waitForDialog("不再学习"), R.id.button_QuestionBankPay_dialog_Cancel);
		// Cancel sends the user to the launcher's home category and finishes the screen.
		assertTrue(nextIntent(home).hasCategory(Intent.CATEGORY_HOME));
		assertTrue(home.isFinishing());
	}

	@Test
	public void ratingPromptAfterTwentyStarts() throws Exception {
		// Seeds the stored start counter at 19, so the next restart cycle of the home screen
		// brings up the rating prompt.
		GradeEncourage.saveGradeNumber(RuntimeEnvironment.getApplication(), "19");
		ActivityController<CompositeActivity> controller = signInHome("zhangsan", "123456");
		CompositeActivity home = controller.get();
		controller.pause().stop().restart().start().resume();
		clickDialog(waitForDialog("评分鼓励"), R.id.button_QuestionBankPay_dialog_Cancel);
		// Cancel opens the store listing and resets the counter to "0".
		assertEquals("market://details?id=com.zaltelix.categoryId_1", nextIntent(home).getDataString());
		assertEquals("0", GradeEncourage.getGradeNumber(home).getProperty("GradeNumber"));

		// A counter above twenty also prompts; this time OK resets it and starts nothing.
		GradeEncourage.saveGradeNumber(home, "25");
		controller.pause().stop().restart().start().resume();
		clickDialog(waitForDialog("评分鼓励"), R.id.button_QuestionBankPay_dialog_OK);
		assertEquals("0", GradeEncourage.getGradeNumber(home).getProperty("GradeNumber"));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void versionCheckIsSilentAfterSignInUnlessNewer() throws Exception {
		CompositeActivity home = home();
		// Lets the automatic version check after sign-in finish, so the asserts below prove it
		// stayed silent while the server version is not newer.
		settle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNotEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		menu(home, R.id.layout_version_updating);
		waitForToast("已是最新版本");

		// Raising the backend's versionCode makes the next check find a newer version and offer it
		// in an AlertDialog.
		BackendServer.data.version.put("versionCode", "2");
		menu(home, R.id.layout_version_updating);
		AlertDialog dialog = (AlertDialog) waitForDialog("最新版本：1.0");
		// The positive button starts an ACTION_VIEW intent for the download address.
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		Intent update = nextIntent(home);
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals("http://127.0.0.1:18086/app.apk", update.getDataString());

		home = home();
		// With the newer version still on the server, a fresh sign-in shows the update dialog by
		// itself.
		waitForDialog("最新版本：1.0");
	}

	@Test
	public void mySubjectsPickShowsAndSavesTheSubject() throws Exception {
		CompositeActivity home = home();
		click(home, R.id.relativeLayout_subject_name);
		MySubjectActivity subjects = next(home, MySubjectActivity.class);
		ListView list = (ListView) subjects.findViewById(R.id.lv_menuleft_subjectname);
		waitFor(() -> list.getAdapter() != null);
		// The picker lists two subjects; the row view is clicked directly, not through an item
		// click on the list.
		assertEquals(2, list.getAdapter().getCount());
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals("专业知识", text(home, R.id.textView_subject_name));
		assertEquals("12", CustomerInfo.getSubjectId());
		// The choice is saved under "sId" in the stored login info, not only in memory.
		assertEquals("12", AccountSave.getLoginInfo(home, "sId").getProperty("subjectId"));
		assertTrue(subjects.isFinishing());

		click(home, R.id.relativeLayout_subject_name);
		subjects = next(home, MySubjectActivity.class);
		click(subjects, R.id.imageButton_subjectName_back);
		assertTrue(subjects.isFinishing());
	}

	@Test
	public void leftMenuUserInfoAndPassword() throws Exception {
		CompositeActivity home = home();
		menu(home, R.id.layout_user_info);
		UserInfosActivity info = next(home, UserInfosActivity.class);
		ListView rows = (ListView) info.findViewById(R.id.lv_menuleft_subjectname);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals("账号：zhangsan", rows.getAdapter().getItem(0));
		assertEquals("地区：北京", rows.getAdapter().getItem(1));

		menu(home, R.id.layout_change_password);
		UserAlterActivity alter = next(home, UserAlterActivity.class);
		// A wrong old password is rejected, and the form stays open for a retry.
		type(alter, R.id.editText_form_first, "000000");
		type(alter, R.id.editText_form_second, "111111");
		click(alter, R.id.button_form_submit);
		waitForToast("原密码错误");
		type(alter, R.id.editText_form_first, "123456");
		click(alter, R.id.button_form_submit);
		waitForToast("密码修改成功");
		assertTrue(alter.isFinishing());
		// Signing in with the new password shows that the backend stored the change.
		home = counting(signIn("zhangsan", "111111"));

		offline();
		menu(home, R.id.layout_user_info);
		// While offline the menu still closes the drawer but shows the no-network dialog instead
		// of opening the user info screen.
		waitForDialog("操作失败暂无网络连接");
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void leftMenuAboutFeedbackRatingAndLogout() throws Exception {
		CompositeActivity home = home();
		menu(home, R.id.layout_about_us);
		AboutUsActivity about = next(home, AboutUsActivity.class);
		assertEquals("考试题库\n版本：1.0", text(about, R.id.textView_about));

		menu(home, R.id.layout_feedback);
		FeedbackActivity feedback = next(home, FeedbackActivity.class);
		// An empty submission is refused before anything is sent.
		click(feedback, R.id.button_form_submit);
		waitForToast("请输入反馈内容");
		type(feedback, R.id.editText_form_first, "希望增加题目");
		click(feedback, R.id.button_form_submit);
		waitForToast("提交成功，谢谢您的反馈");
		// The backend stores each feedback as text with a "1：" prefix.
		assertEquals("1：希望增加题目", BackendServer.data.feedbacks.get(0));

		menu(home, R.id.layout_grade);
		// The rating entry opens the same store listing as the rating prompt.
		assertEquals("market://details?id=com.zaltelix.categoryId_1", nextIntent(home).getDataString());

		menu(home, R.id.layout_back);
		clickDialog(waitForDialog("确定要退出登录吗"), R.id.button_QuestionBankPay_dialog_OK);
		// Confirming logout returns to the login screen.
		next(home, LoginActivity.class);
	}

	@Test
	public void leftMenuCacheCleaner() throws Exception {
		CompositeActivity home = home();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A folder is created under external storage so the cleaner has something to delete.
		File cache = new File(Environment.getExternalStorageDirectory(), "QMEducation/papers");
		assertTrue(cache.mkdirs());
		menu(home, R.id.layout_cache_cleaner);
		// The toast is read right away without waiting, so the cleaning and its toast happen
		// during the click.
		assertEquals("缓存清理完成！", ShadowToast.getTextOfLatestToast());
		// The whole parent folder is deleted, not just the papers folder inside it.
		assertFalse(cache.getParentFile().exists());
		menu(home, R.id.layout_cache_cleaner);
		assertEquals("还没有缓存哟！", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		menu(home, R.id.layout_cache_cleaner);
		// With storage unmounted the cleaner only reports that storage should be checked.
		assertEquals("请检查你的SdDcard！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rightMenuOpensRecordsOnlyOnline() throws Exception {
		CompositeActivity home = home();
		// Entries and screens line up by index: each right-menu row must open the screen at the
		// same position.
		int[] entries = { R.id.layout_menu_myexercise, R.id.layout_menu_mysign, R.id.layout_menu_mymistake,
				R.id.layout_menu_myanalyze };
		Class<?>[] screens = { ExerciseActivity.class, FlagRecognitionActivity.class,
				ErrorRecognitionActivity.class, LearnAnalyzeActivity.class };
		for (int i = 0; i < entries.length; i++) {
			menu(home, entries[i]);
			assertEquals(screens[i].getName(), nextIntent(home).getComponent().getClassName());
		}
		offline();
		// Offline, each entry shows the no-network dialog and starts no screen.
		for (int entry : entries) {
			menu(home, entry);
			waitForDialog("操作失败暂无网络连接");
			assertNull(shadowOf(home).getNextStartedActivity());
		}
	}
}
