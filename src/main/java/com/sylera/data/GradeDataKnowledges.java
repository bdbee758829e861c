/*
 * Wraps one knowledge point name from the exam result, exposed through a single getter.
 */
package com.sylera.data;

/**
 * 试卷中的一个考点
 */
public class GradeDataKnowledges {
	private String knowledge;	//考点
	public String getKnowledge() {
		return knowledge;
	}
}
