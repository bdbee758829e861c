/*
 * Runs the login screen: the login button copies the trimmed user name and password, plus the
 * category id from CustomerInfo, into static fields and starts LoginRunnable on a new thread. That
 * thread posts to the login address and reports back through loginHandler, which shows a toast for
 * codes 201 to 203 and for failures. On code 200 it starts SubjectsDataAsyncTask. That task
 * fetches the subject list for the stored customer and category, makes the first subject current
 * and opens CompositeActivity, or opens CityActivity on code 205. loginHandler and the static
 * request fields must be set before the thread starts, because the runnable reads them.
 */
package com.sylera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylera.data.FirstScreenJsonData;
import com.sylera.data.LoginJsonData;
import com.sylera.data.ReturnData;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.AccountSave;
import com.sylera.method.ProgressDialogLoader;
import com.sylera.method.RequestUrl;
import com.sylera.utils.CrashApplication;
import com.sylera.utils.FirstScreenJsonDataUtils;
import com.sylera.utils.LoginJsonDataUtils;
import com.sylera.utils.ParseJsonUtils;
import com.zaltelix.categoryId_1.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends Activity {

	private ProgressDialogLoader loader;
	public EditText et_userName;
	public EditText et_passWord;
	private CheckBox cb_remember;
	private TextView tv_forget;
	private Context context;
	/**
	 * Written on the UI thread by login_click and read by the worker thread; each button press
	 * overwrites the previous values.
	 */
	private static String userName; // 用户名
	private static String passWord; // 密码
	/**
	 * Replaced on every login press; it is built on the UI thread, so handleMessage and its toasts
	 * run there even though messages come from the worker thread.
	 */
	private Handler loginHandler;
	/**
	 * Request body for LoginRunnable, rebuilt on each press with keys userName, passWord and
	 * categoryId.
	 */
	private static Map<String, Object> data;

	Runnable LoginRunnable = new Runnable() {
		
		
		

		@Override
		public void run() {
			// Runs on a worker thread, so results reach the UI only as Message codes sent to
			// loginHandler: 200 to 203 follow the server code, and 400 means no response at all or
			// any other code.
			String result = RequestUrl.sendData(GlobalProperty.login, data,
					LoginActivity.this); // 发送请求并返回服务器数据
			if (result != null) {
				ReturnData returnData = ParseJsonUtils.parseJson(result);
				int code = returnData.getC();
				String msg = returnData.getM();
				if (code == 200) { // code=200表示登陆成功
					// 保存帐号密码
					if (cb_remember.isChecked()) {
						// Saves the values read at the moment the button was pressed, not the
						// current field text.
						AccountSave.saveLoginInfo(context, userName, passWord);
					} else {
						// Saving empty strings replaces any account saved before, so unticking the
						// box forgets it on the next successful login.
						AccountSave.saveLoginInfo(context, "", "");
					}
					String resultData = returnData.getData();
					LoginJsonData loginJsonData = LoginJsonDataUtils
							.parseJson(resultData);

					// The customer id has to be stored before message 200 is sent, because
					// SubjectsDataAsyncTask reads it from CustomerInfo and returns null when it is
					// missing.
					CustomerInfo.setCustomerId(loginJsonData.getCustomerId());
					CustomerInfo.setCategoryName(loginJsonData
							.getCategoryName());

					Message message = new Message();
					message.what = 200;
					loginHandler.sendMessage(message);

				}
				
				else if (code == 201) {
					Message message = new Message();
					message.what = 201;
					message.obj = msg;
					loginHandler.sendMessage(message);
				}else if (code == 202) {
					Message message = new Message();
					message.what = 202;
					message.obj = msg;
					loginHandler.sendMessage(message);
				}else if (code == 203) {
					Message message = new Message();
					message.what = 203;
					message.obj = msg;
					loginHandler.sendMessage(message);
				}else { // 其他状态码：与没有回应一样提示网络异常
					Message message = new Message();
					message.what = 400;
					loginHandler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				message.what = 400;
				loginHandler.sendMessage(message);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starting the home intent and then finishing sends the user to the launcher instead of
		// back to an earlier screen of the app.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 表示按返回键 时的操作直接退出
			Intent intent = new Intent(Intent.ACTION_MAIN);// 实现回到手机主界面
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		CrashApplication.addActivity(this);
		et_userName = (EditText) findViewById(R.id.editText_userName_login);
		et_passWord = (EditText) findViewById(R.id.editText_passWord_login);
		cb_remember = (CheckBox) findViewById(R.id.checkBox_remember);
		tv_forget = (TextView) findViewById(R.id.forget_pwd);
		tv_forget.setOnClickListener(new View.OnClickListener() {  //忘记密码
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LoginActivity.this,ForgetActivity.class);
				startActivity(intent);
				finish();
			}
		});
		context = this;
		// Left padding is one twentieth of the screen width, in integer pixels; for example 1080 *
		// 1 / 20 = 54 and 720 * 1 / 20 = 36.
		cb_remember.setPadding(DisplayWidth() * 1 / 20, 0, 0, 0);
		loader = new ProgressDialogLoader(this);
		// 判断是否是登录模式
		if (CustomerInfo.isLoginMode()) {
			Intent intent = getIntent();
			String un = intent.getStringExtra("userName");
			String pw = intent.getStringExtra("passWord");
			et_userName.setText(un);
			et_passWord.setText(pw);
		}

	}

	// 登录界面按钮点击方法
	public void login_click(View view) {

		switch (view.getId()) {
		case R.id.button_freeSignup: // 免费注册按钮
			Intent intent = new Intent();
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.button_login: // 登录按钮
			// Trimming makes input of only spaces count as empty in the check below.
			userName = et_userName.getText().toString().trim(); // 得到帐号
			passWord = et_passWord.getText().toString().trim(); // 得到密码
			String categoryId = CustomerInfo.getCategoryId();

			data = new HashMap<String, Object>();
			data.put("userName", userName);
			data.put("passWord", passWord);
			data.put("categoryId", categoryId);
			loginHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					super.handleMessage(msg);
					// The dialog is closed for every message; on 200 the subject fetch then runs
					// with no dialog shown.
					loader.dismissProgressDialog();
					switch (msg.what) {
					case 200:
						// 跳到首界面前获取同步考试的科目ID下的所有科目信息
						new SubjectsDataAsyncTask().execute();

						break;
					case 201:
						loader.dismissProgressDialog();
						Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						break;
					case 202:
						loader.dismissProgressDialog();
						Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						break;
					case 203:
						loader.dismissProgressDialog();
						Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();break;
					// The network error text is shown both when there is no response and when the
					// server returns an unknown code.
					case 400:
						loader.dismissProgressDialog();
						Toast.makeText(LoginActivity.this, "网络异常",
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}

				}
			};

			// An empty user name is checked first, so only one prompt is shown even when both
			// fields are empty. The thread starts after loginHandler is assigned.
			if (userName.length() != 0 && passWord.length() != 0 ) {
				loader.showProgressDialog();
				Toast.makeText(LoginActivity.this, "正在登录中...", Toast.LENGTH_SHORT).show(); // 显示消息提示

				new Thread(LoginRunnable).start(); // 开启线程
			} else if (userName.length() == 0) {
				Toast.makeText(LoginActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
			} else if (passWord.length() == 0) {
				Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	// 获取左侧布局中同步考试的科目ID下的所有科目信息的异步类
	public class SubjectsDataAsyncTask extends
			AsyncTask<Object, Object, List<FirstScreenJsonData>> {

		/**
		 * Returns null when the customer id or category id is missing, when there is no response,
		 * or on code 205. Otherwise it returns the parsed subject list from the reply's data
		 * field.
		 */
		@Override
		protected List<FirstScreenJsonData> doInBackground(Object... params) {

			// 发送请求并返回服务器数据
			String customerId = CustomerInfo.getCustomerId();
			String categoryId = CustomerInfo.getCategoryId();
			String result = null;

			Map<String, Object> data = new HashMap<String, Object>();
			data.put("customerId", CustomerInfo.getCustomerId());
			data.put("categoryId", CustomerInfo.getCategoryId());

			if (customerId == null || categoryId == null) { // 没有客户ID和行政区域，返回空
				return null;
			} else {
				result = RequestUrl.sendData(
						GlobalProperty.allSubjectInformation, data,
						LoginActivity.this);
				if (result != null) { // 服务器返回数据，即成功返回数据，解析服务器数据，获得map对象
					ReturnData returnData = ParseJsonUtils.parseJson(result);
					String resultData = returnData.getData();
					// Code 205 opens the city picker and finishes this screen. It then falls
					// through to return null, and the finishing screen shows no error.
					if(returnData.getC()==205){ // 跳转到城市选择界面
						// The intent is started from the background thread; startActivity and
						// finish are called on the activity directly.
						Intent intent=new Intent(LoginActivity.this,CityActivity.class);
						startActivity(intent);
						finish();
					}else{
						return FirstScreenJsonDataUtils.parseJson(resultData);
					}
					
				} else { // 返回服务器为空
					return null;
				}
			}
			// Reached only after the 205 branch, which has no return of its own.
			return null;
		}

		// 在doInBackground 方法执行结束之后在运行，并且运行在UI 线程，
		// 可以对UI空间进行设置
		@Override
		protected void onPostExecute(List<FirstScreenJsonData> result) {

			super.onPostExecute(result);

			// 判断是否有科目信息
			if (result != null && result.size() > 0) {
				CustomerInfo.setSubjectId(result.get(0).getSubjectId());
				CustomerInfo.setSubjectName(result.get(0).getSubjectName());

				// 及时更新页面
				WelcomeActivity.setUpdata(true);
				// 有科目进入首页面
				Intent intent = new Intent(LoginActivity.this,
						CompositeActivity.class);
				// The static flags on CompositeActivity are set before the start, so the new
				// screen reads them once it is created.
				intent.putExtra("onTabSelected", 0);
				CompositeActivity.setSection(true);
				CompositeActivity.setTopic(false);
				CompositeActivity.setScroll(false);
				CompositeActivity.setPay(false);

				startActivity(intent);
				finish();
			} else if (!isFinishing()) {
				Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 页面销毁时关闭进度对话框
	@Override
	protected void onDestroy() {
		// The progress dialog is closed here so it is not left attached to a destroyed window.
		super.onDestroy();
		if (loader != null) {
			loader.dismissProgressDialog();
		}
	}

	// 获取屏幕宽度
	private int DisplayWidth() {
		// Returns the default display's width in pixels, used only for the checkbox padding.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		return width;
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
