/*
 * Gives every test the same controlled runtime: each test starts the backend, resets the app's
 * static flags and routes AsyncTask work into a held queue. The tests then drive screens through
 * the helpers, and waitFor does the timing. Each round of waitFor advances the main looper by one
 * 16 ms frame and then sends the held tasks to a thread pool. Their results come back to the main
 * looper and are handled on a later frame. settle repeats this until no task is held or running.
 * The static queue and counter are shared across tests.
 */
package com.sylera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sylera.activity.AnalysisActivity;
import com.sylera.activity.CompositeActivity;
import com.sylera.activity.GradeActivity;
import com.sylera.activity.LoginActivity;
import com.sylera.activity.WelcomeActivity;
import com.sylera.backend.BackendServer;
import com.sylera.global.CustomerInfo;
import com.sylera.method.UpData;
import com.zaltelix.categoryId_1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 测试基类：每个测试前从种子数据启动后台替身，并清除应用的静态状态。
 * AsyncTask 的请求先留住，到下一帧画完后才发出，就像真机上网络比一帧慢一样。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * AsyncTask bodies captured by the executor installed in startBackend; every access
	 * synchronizes on this list.
	 */
	private static final List<Runnable> held = new ArrayList<Runnable>();
	/**
	 * Runs released tasks off the main thread, so a request can still be in flight while the main
	 * looper advances.
	 */
	private static final ExecutorService network = Executors.newCachedThreadPool();
	/**
	 * Tasks released but not yet finished; it goes up before execute and down in finally, so
	 * settle never sees zero while a task is queued or has thrown.
	 */
	private static final AtomicInteger pending = new AtomicInteger();

	@Before
	public void startBackend() throws Exception {
		BackendServer.start();
		CustomerInfo.setCategoryId("1");
		CustomerInfo.setLoginMode(false);
		CustomerInfo.setKnowledgeFlag(false);
		CustomerInfo.setErrorTopicAnalysisFlag(false);
		CustomerInfo.setProductFinishLoad(false);
		WelcomeActivity.setUpdata(false);
		GradeActivity.setAnalysisData(null);
		AnalysisActivity.setErrorAndFlagAnalysisData(false);
		UpData.setShow(false);
		PayTask.setPaid(false);
		// Installed again before every test; tasks are only queued here and run nothing until
		// waitFor releases them.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			synchronized (held) {
				held.add(task);
			}
		});
	}

	@After
	public void stopBackend() {
		BackendServer.stop();
	}

	/** 处理主线程消息（每次推进一帧）并发出留住的请求，直到条件成立 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds of a 16 ms virtual frame plus a 10 ms real sleep: about 8 s of looper time
		// and at least 5 s of wall time before failing.
		for (int i = 0; i < 500; i++) {
			// Idling comes first, so main-thread work that starts a request queues it in this same
			// round, and results posted by finished tasks are handled here.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			synchronized (held) {
				for (Runnable task : held) {
					pending.incrementAndGet();
					network.execute(() -> {
						try {
							task.run();
						} finally {
							pending.decrementAndGet();
						}
					});
				}
				// Cleared under the same lock, so a task added while this snapshot is being
				// released cannot be lost.
				held.clear();
			}
			// Checked right after release, before the released tasks finish; conditions that
			// depend on a result become true in a later round.
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("等待超时");
	}

	/** 等所有请求都已完成，且它们的结果都已处理 */
	public static void settle() throws Exception {
		// Quiet means nothing held and nothing running.
		Callable<Boolean> quiet = () -> {
			synchronized (held) {
				return held.isEmpty() && pending.get() == 0;
			}
		};
		do {
			waitFor(quiet);
			// One more frame handles results posted by the last tasks; if that handling starts new
			// requests, quiet fails and the loop runs again.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		} while (!quiet.call());
	}

	public static void waitForToast(final String text) throws Exception {
		// Only the newest toast is compared, so an earlier toast with the same text satisfies this
		// at once unless the toasts were reset.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup drives the activity through create, start and resume, so its first requests are
		// already held on return.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 等待 from 打开下一个界面，返回它的 Intent */
	public static Intent nextIntent(Activity from) throws Exception {
		final Intent[] intent = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each started screen is seen by
		// exactly one call; the array lets the lambda store it.
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return intent[0];
	}

	/** 等待 from 打开 cls，然后把它运行起来 */
	public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		Intent intent = nextIntent(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Starts the screen with the captured intent, so its extras reach the new activity.
		return start(cls, intent);
	}

	/** 像用户一样从欢迎页进入登录页 */
	public static LoginActivity launch() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		return next(welcome, LoginActivity.class);
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** 登录并进入首页，返回首页的控制器 */
	public static ActivityController<CompositeActivity> signInHome(String userName, String passWord) throws Exception {
		LoginActivity login = launch();
		type(login, R.id.editText_userName_login, userName);
		type(login, R.id.editText_passWord_login, passWord);
		click(login, R.id.button_login);
		Intent intent = nextIntent(login);
		assertEquals(CompositeActivity.class.getName(), intent.getComponent().getClassName());
		// Returns the controller instead of the activity so tests can pause, stop, recreate or
		// resume the home screen.
		return Robolectric.buildActivity(CompositeActivity.class, intent).setup();
	}

	/** 离开首页再回来（如从其他界面返回） */
	public static void resume(ActivityController<CompositeActivity> controller) throws Exception {
		controller.pause().resume();
		settle();
	}

	public static CompositeActivity signIn(String userName, String passWord) throws Exception {
		return signInHome(userName, passWord).get();
	}

	/** 点击列表的第 position 行 */
	public static void clickRow(final ListView listView, int position) throws Exception {
		// Waits until the adapter holds more than position rows; the click passes no row view and
		// uses position as the id.
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > position);
		listView.performItemClick(null, position, position);
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** 断开网络 */
	public static void offline() {
		// A null active network is how the app is made to see no connection.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
	}

	/** 恢复网络 */
	public static void online() {
		// A connected Wi-Fi network, which reverses offline.
		shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** 等待出现文字为 text 的对话框 */
	public static Dialog waitForDialog(final String text) throws Exception {
		// Matches by substring, and only when the newest dialog is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& dialogText(ShadowDialog.getLatestDialog()).contains(text));
		return ShadowDialog.getLatestDialog();
	}

	/** 对话框的文字：自定义布局的提示内容，或 AlertDialog 的消息 */
	private static String dialogText(Dialog dialog) {
		TextView content = (TextView) dialog.findViewById(R.id.textview_QuestionBankPay_dialog_reminder_content);
		// Dialogs without the custom content view are cast to AlertDialog and their message is
		// read.
		return String.valueOf(content != null ? content.getText() : shadowOf((AlertDialog) dialog).getMessage());
	}

	public static boolean visible(View view) {
		// INVISIBLE and GONE both count as not visible.
		return view.getVisibility() == View.VISIBLE;
	}
}
