/*
 * Read-only paper score summary; the counts, end date and elapsed time all arrive as strings and
 * are not parsed here.
 */
package com.sylera.data;

/**
 * 试卷成绩；realTime 为答题用时（秒）
 */
public class GradeDataPaper {
	private String rightNum;	//答对题数
	private String totalNum;	//总题数
	private String endDate;	//交卷时间
	private String realTime;	//答题用时
	public String getRightNum() {
		return rightNum;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public String getEndDate() {
		return endDate;
	}
	public String getRealTime() {
		return realTime;
	}
}
