/*
 * Parses one JSON object text into a LearnAnalyzeData by copying ten string fields; keys are
 * looked up exactly as written, mixing lowercase and capitalised names, so the input must use the
 * same case.
 */
package com.sylera.utils;

import com.sylera.data.LearnAnalyzeData;

import org.json.JSONException;
import org.json.JSONObject;

public class LearnAnalyzeJsonDataUtils {
	public static LearnAnalyzeData parseJson(String jsonStr) {
		LearnAnalyzeData info = new LearnAnalyzeData();
		try {
			JSONObject jSONObject = new JSONObject(jsonStr);

			info.setTotal(jSONObject.getString("total"));
			info.setPayNumRight(jSONObject.getString("PayNumRight"));
			info.setRealNumRightRate(jSONObject.getString("RealNumRightRate"));
			info.setNoRealNoPayNumRight(jSONObject.getString("noRealNoPayNumRight"));
			info.setNoRealNoPayNum(jSONObject.getString("noRealNoPayNum"));
			info.setPayNum(jSONObject.getString("PayNum"));
			info.setPayNumRightRate(jSONObject.getString("PayNumRightRate"));
			info.setRealNumRight(jSONObject.getString("RealNumRight"));
			info.setRealNum(jSONObject.getString("RealNum"));
			info.setNoRealNoPayNumRightRate(jSONObject.getString("noRealNoPayNumRightRate"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// After a JSONException the object is still returned, keeping only the fields set before
		// the failing key, or none if the text was not an object.
		return info;
		
	}
}
