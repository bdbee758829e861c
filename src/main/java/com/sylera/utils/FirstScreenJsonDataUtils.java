/*
 * Parses a JSON array text into a list of FirstScreenJsonData, copying six string fields from each
 * element object in array order; a parse or field error stops the loop but still returns the list.
 */
package com.sylera.utils;

import com.sylera.data.FirstScreenJsonData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstScreenJsonDataUtils {
	public static List<FirstScreenJsonData> parseJson(String jsonStr) {
		List<FirstScreenJsonData> list = new ArrayList<FirstScreenJsonData>();
		try {
			JSONArray jSONArray = new JSONArray(jsonStr);
			for (int i = 0; i < jSONArray.length(); i++) {
				FirstScreenJsonData info = new FirstScreenJsonData();
				JSONObject object = (JSONObject) jSONArray.get(i);
				info.setSubjectId(object.getString("id"));
				info.setSubjectName(object.getString("subjectName"));
				info.setExamStartTime(object.getString("examStartTime"));
				info.setExamEndTime(object.getString("examEndTime"));
				info.setApplyStartTime(object.getString("applyStartTime"));
				info.setApplyEndTime(object.getString("applyEndTime"));
				// The element is added only after all six fields are read, so an element with a
				// missing key is never added.
				list.add(info);
			}
		} catch (JSONException e) {
			// The list returned then holds only the elements finished before the failing one, or
			// is empty if the text itself is not a valid array.
			e.printStackTrace();
		}
		return list;
		
	}
}
