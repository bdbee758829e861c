/*
 * Base for one- or two-field forms: a subclass calls initViews from onCreate, which binds the
 * views and the submit button, and each tap then runs submit. submit checks the trimmed fields,
 * then sends getRequestData through a RequestTask to getUrl, routing a 200 reply to onSuccess and
 * leaving other replies to the RequestTask toast.
 */
package com.sylera.method;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylera.data.ReturnData;
import com.sylera.utils.CrashApplication;
import com.zaltelix.categoryId_1.R;

import java.util.Map;

/**
 * 一到两个输入框和一个提交按钮的页面（注册、忘记密码、修改密码、意见反馈）。
 * 输入框为空时提示“请输入”加它的提示文字；服务器返回 200 时调用 onSuccess，否则提示服务器的消息。
 */
public abstract class FormActivity extends Activity {
	/**
	 * Protected so subclasses can adjust them after initViews, as UserAlterActivity does with the
	 * input type.
	 */
	protected EditText et_first, et_second;
	private ProgressDialogLoader loader;

	protected abstract String getUrl();

	protected abstract Map<String, Object> getRequestData(String first, String second);

	/**
	 * 默认提示服务器的消息并关闭本页
	 */
	protected void onSuccess(ReturnData returnData) {
		Toast.makeText(this, returnData.getM(), Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * secondHint 为 null 时只有一个输入框
	 */
	protected void initViews(String title, String firstHint, String secondHint, String buttonName) {
		setContentView(R.layout.form_layout);
		CrashApplication.addActivity(this);
		((TextView) findViewById(R.id.textView_form_title)).setText(title);
		et_first = (EditText) findViewById(R.id.editText_form_first);
		et_second = (EditText) findViewById(R.id.editText_form_second);
		et_first.setHint(firstHint);
		if (secondHint == null) {
			et_second.setVisibility(View.GONE);
		} else {
			et_second.setHint(secondHint);
		}
		Button bt_submit = (Button) findViewById(R.id.button_form_submit);
		bt_submit.setText(buttonName);
		bt_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		loader = new ProgressDialogLoader(this);
	}

	private void submit() {
		// Trimming means a field of only spaces counts as empty, and the trimmed text is what gets
		// sent.
		String first = et_first.getText().toString().trim();
		String second = et_second.getText().toString().trim();
		if (first.length() == 0) {
			Toast.makeText(this, "请输入" + et_first.getHint(), Toast.LENGTH_SHORT).show();
		} else if (et_second.getVisibility() == View.VISIBLE && second.length() == 0) {
			Toast.makeText(this, "请输入" + et_second.getHint(), Toast.LENGTH_SHORT).show();
		} else {
			loader.showProgressDialog();
			new RequestTask(this, getUrl(), getRequestData(first, second), loader) {
				@Override
				protected void onSuccess(ReturnData returnData) {
					FormActivity.this.onSuccess(returnData);
				}
			}.execute();
		}
	}
}
