package com.sylera.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 用 Gson 把 JSON 解析为指定的类；JSON 有误时返回 null
 */
public class FlagRecognitionJsonDataUtils {
	/**
	 * Gson also returns null for null json, so callers must handle null either way.
	 */
	public static <T> T parseJson(String json, Class<T> cls) {
		try {
			return new Gson().fromJson(json, cls);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
