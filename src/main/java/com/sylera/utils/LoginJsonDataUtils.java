/*
 * Reads customerId and categoryName from the login reply into a LoginJsonData.
 */
package com.sylera.utils;

import com.sylera.data.LoginJsonData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析登录返回的数据
 */
public class LoginJsonDataUtils {
	public static LoginJsonData parseJson(String jsonStr) {
		LoginJsonData info = new LoginJsonData();
		try {
			JSONObject jSONObject = new JSONObject(jsonStr);
			info.setCustomerId(jSONObject.getString("customerId"));
			// If this key is missing, customerId is already set and the exception is only printed.
			info.setCategoryName(jSONObject.getString("categoryName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
