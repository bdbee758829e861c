/*
 * Splits a server reply into status code, message and raw data text for RequestTask to act on.
 */
package com.sylera.utils;

import com.sylera.data.ReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的 {"c": 状态码, "m": 消息, "data": 数据}；data 保留为原文
 */
public class ParseJsonUtils {
	public static ReturnData parseJson(String jsonStr) {
		ReturnData returnData = new ReturnData();
		try {
			JSONObject jSONObject = new JSONObject(jsonStr);
			returnData.setC(jSONObject.getInt("c"));
			returnData.setM(jSONObject.optString("m"));
			// optString returns "" for a missing key and the JSON text for an object value, which
			// callers then parse again.
			returnData.setData(jSONObject.optString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnData;
	}
}
