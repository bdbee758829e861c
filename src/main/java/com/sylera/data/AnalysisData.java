/*
 * Wraps one list of questions, filled by JSON parsing, with a getter only.
 */
package com.sylera.data;

import java.util.List;

/**
 * 一组题目（答题或解析）
 */
public class AnalysisData {
	private List<AnalysisDataInfo> list;
	public List<AnalysisDataInfo> getList() {
		return list;
	}
}
