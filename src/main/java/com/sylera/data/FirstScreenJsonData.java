/*
 * Subject record whose id and name can be read and written. The four time fields can only be set,
 * since no getters exist for them here.
 */
package com.sylera.data;

/**
 * 同步考试的一个科目
 */
public class FirstScreenJsonData {
	private String subjectId;	//科目ID
	private String subjectName;	//科目名称
	/**
	 * Times are kept as strings exactly as given; nothing here parses or compares them.
	 */
	private String examStartTime;	//考试开始时间
	private String examEndTime;	//考试结束时间
	private String applyStartTime;	//报名开始时间
	private String applyEndTime;	//报名结束时间
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public void setExamStartTime(String examStartTime) {
		this.examStartTime = examStartTime;
	}
	public void setExamEndTime(String examEndTime) {
		this.examEndTime = examEndTime;
	}
	public void setApplyStartTime(String applyStartTime) {
		this.applyStartTime = applyStartTime;
	}
	public void setApplyEndTime(String applyEndTime) {
		this.applyEndTime = applyEndTime;
	}
}
