/*
 * Registration form on FormActivity. It sends the account, the password and the previously chosen
 * region id to the register URL. On success it turns login mode on, passes the trimmed field texts
 * to LoginActivity, and finishes.
 */
package com.sylera.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylera.data.ReturnData;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.FormActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 免费注册：注册成功后带着新帐号回到登录页
 */
public class RegisterActivity extends FormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews("免费注册", "账号", "密码", "注册");
	}

	@Override
	protected String getUrl() {
		return GlobalProperty.register;
	}

	@Override
	protected Map<String, Object> getRequestData(String userName, String passWord) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userName", userName);
		data.put("passWord", passWord);
		// The category id is the one stored in CustomerInfo when a region is picked on
		// CityActivity.
		data.put("categoryId", CustomerInfo.getCategoryId());
		return data;
	}

	@Override
	protected void onSuccess(ReturnData returnData) {
		CustomerInfo.setLoginMode(true);
		Intent intent = new Intent(this, LoginActivity.class);
		// The account and password are read back from the inherited fields, not from the request
		// map.
		intent.putExtra("userName", et_first.getText().toString().trim());
		intent.putExtra("passWord", et_second.getText().toString().trim());
		startActivity(intent);
		finish();
	}
}
