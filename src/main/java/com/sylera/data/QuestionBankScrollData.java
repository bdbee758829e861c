/*
 * Wraps the list of question-type maps for a subject, readable through one getter.
 */
package com.sylera.data;

import java.util.List;
import java.util.Map;

/**
 * 科目下的题型，每项为 {题型代码: 题型名称}
 */
public class QuestionBankScrollData {
	private List<Map<String, String>> data;
	public List<Map<String, String>> getData() {
		return data;
	}
}
