/*
 * Splits a payment result string on semicolons and pulls out the braced value of each of three
 * known keys; keys that are absent stay null.
 */
package com.sylera.method;

/**
 * 解析支付宝返回的结果：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	public String resultStatus;
	public String result;
	public String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			}
			// The "=" keeps this from also matching the resultStatus part.
			if (resultParam.startsWith("result=")) {
				result = getValue(resultParam, "result");
			}
			if (resultParam.startsWith("memo")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// For "memo={ok}" the prefix ends at index 6 and the last } is at 8, giving "ok".
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}
}
