/*
 * One past result row, with every field kept as a string.
 */
package com.sylera.data;

/**
 * 我的练习中的一次成绩
 */
public class ExerciseData {
	private String resultId;	//成绩ID
	private String paperTitle;	//试卷标题
	/**
	 * Epoch milliseconds as text, which ExerciseActivity parses with Long.valueOf.
	 */
	private String endDate;	//交卷时间
	private String rightNum;	//答对题数
	private String totalNum;	//总题数
	public String getResultId() {
		return resultId;
	}
	public String getPaperTitle() {
		return paperTitle;
	}
	public String getEndDate() {
		return endDate;
	}
	public String getRightNum() {
		return rightNum;
	}
	public String getTotalNum() {
		return totalNum;
	}
}
