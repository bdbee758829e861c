/*
 * Exam result made of one paper summary and a list of knowledge points, both read-only.
 */
package com.sylera.data;

import java.util.List;

/**
 * 考试结果
 */
public class GradeData {
	private GradeDataPaper paper;	//试卷成绩
	private List<GradeDataKnowledges> knowledges;	//考点列表
	public GradeDataPaper getPaper() {
		return paper;
	}
	public List<GradeDataKnowledges> getKnowledges() {
		return knowledges;
	}
}
