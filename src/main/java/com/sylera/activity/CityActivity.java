/*
 * Lists regions fetched from the region URL through the DataListActivity template. parseRows keeps
 * the parsed maps and returns their names as rows; onItemClick stores the chosen region's id and
 * name in CustomerInfo and returns to login.
 */
package com.sylera.activity;

import android.content.Intent;

import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.DataListActivity;
import com.sylera.utils.FlagRecognitionJsonDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择行政区域：选定后回到登录页
 */
public class CityActivity extends DataListActivity {
	private Map<String, String>[] regions;

	@Override
	protected String getListTitle() {
		return "选择地区";
	}

	@Override
	protected String getUrl() {
		return GlobalProperty.region;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<String> parseRows(String data) {
		// Kept in a field because onItemClick indexes it by the same position as the displayed
		// row.
		regions = FlagRecognitionJsonDataUtils.parseJson(data, Map[].class);
		List<String> rows = new ArrayList<String>();
		for (Map<String, String> region : regions) {
			rows.add(region.get("categoryName"));
		}
		return rows;
	}

	@Override
	protected void onItemClick(int position) {
		CustomerInfo.setCategoryId(regions[position].get("id"));
		CustomerInfo.setCategoryName(regions[position].get("categoryName"));
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing takes this screen off the stack, so pressing back from login does not return
		// here.
		finish();
	}
}
