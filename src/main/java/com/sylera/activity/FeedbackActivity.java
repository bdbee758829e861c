/*
 * Feedback form on FormActivity with one text field; it posts the customer id and the entered
 * content to the feedback URL.
 */
package com.sylera.activity;

import android.os.Bundle;

import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.FormActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends FormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews("意见反馈", "反馈内容", null, "提交");
	}

	@Override
	protected String getUrl() {
		return GlobalProperty.feedback;
	}

	@Override
	protected Map<String, Object> getRequestData(String content, String unused) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("customerId", CustomerInfo.getCustomerId());
		data.put("content", content);
		return data;
	}
}
