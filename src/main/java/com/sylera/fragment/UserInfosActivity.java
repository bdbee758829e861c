/*
 * Profile screen on the shared list page: it posts the default customer and subject IDs to the
 * user-info endpoint and shows two labelled rows, account and region, taken from the returned JSON
 * object; tapping a row does nothing.
 */
package com.sylera.fragment;

import com.sylera.global.GlobalProperty;
import com.sylera.method.DataListActivity;
import com.sylera.utils.FlagRecognitionJsonDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人信息
 */
public class UserInfosActivity extends DataListActivity {

	@Override
	protected String getListTitle() {
		return "个人信息";
	}

	@Override
	protected String getUrl() {
		return GlobalProperty.userInfo;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<String> parseRows(String data) {
		Map<String, String> user = FlagRecognitionJsonDataUtils.parseJson(data, Map.class);
		List<String> rows = new ArrayList<String>();
		rows.add("账号：" + user.get("userName"));
		rows.add("地区：" + user.get("categoryName"));
		return rows;
	}

	@Override
	protected void onItemClick(int position) {
	}
}
