/*
 * Password reset form on FormActivity. It sends the account name and new password to the reset URL
 * and, on success, opens the login screen.
 */
package com.sylera.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylera.data.ReturnData;
import com.sylera.global.GlobalProperty;
import com.sylera.method.FormActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码：为帐号设置新密码后回到登录页
 */
public class ForgetActivity extends FormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews("忘记密码", "账号", "新密码", "重置密码");
	}

	@Override
	protected String getUrl() {
		return GlobalProperty.forget;
	}

	@Override
	protected Map<String, Object> getRequestData(String userName, String passWord) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userName", userName);
		data.put("passWord", passWord);
		return data;
	}

	@Override
	protected void onSuccess(ReturnData returnData) {
		// Login is started first, and the inherited success handling still runs afterwards.
		startActivity(new Intent(this, LoginActivity.class));
		super.onSuccess(returnData);
	}
}
