/*
 * Password change screen on the shared form page: it masks the first field and posts the old and
 * new password with the current customer ID to the password endpoint, leaving empty-field checks
 * and success handling to the base class.
 */
package com.sylera.fragment;

import android.os.Bundle;
import android.text.InputType;

import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.FormActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class UserAlterActivity extends FormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews("修改密码", "原密码", "新密码", "确定");
		// Only the first field's input type is set here.
		et_first.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	protected String getUrl() {
		return GlobalProperty.alterPassword;
	}

	@Override
	protected Map<String, Object> getRequestData(String passWord, String newPassWord) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("customerId", CustomerInfo.getCustomerId());
		data.put("passWord", passWord);
		data.put("newPassWord", newPassWord);
		return data;
	}
}
