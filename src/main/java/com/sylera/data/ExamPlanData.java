/*
 * Read-only exam plan record holding the name, exam time and registration time as strings from
 * JSON.
 */
package com.sylera.data;

/**
 * 考试计划
 */
public class ExamPlanData {
	private String examName;	//考试名称
	private String examStartTime;	//考试时间
	private String applyStartTime;	//报名时间
	public String getExamName() {
		return examName;
	}
	public String getExamStartTime() {
		return examStartTime;
	}
	public String getApplyStartTime() {
		return applyStartTime;
	}
}
