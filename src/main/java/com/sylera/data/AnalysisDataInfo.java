/*
 * Read-only question record filled from JSON and used both for answering pages and for analysis
 * pages.
 */
package com.sylera.data;

import java.util.List;

/**
 * 一道题目；解析时还带有答案、学员答案、结果、解析、考点与错误率
 */
public class AnalysisDataInfo {
	/**
	 * Used as the key in the answers map and in the hand-in JSON.
	 */
	private String id;	//题目ID
	/**
	 * Must match an ExamQuestionType constant name, because valueOf is applied to it for display.
	 */
	private String examQuestionType;	//题型
	private String examQuestionTitle;	//题目标题
	private String imgUrl;	//题目图片
	private String material;	//材料
	/**
	 * An empty string marks a question without material; the answering fragment calls equals on
	 * this value.
	 */
	private String materialType;	//材料类型
	/**
	 * Iterated to build option check boxes for every type except AskQuestion.
	 */
	private List<AnalysisDataVos> vos;	//选项
	private String answer;	//正确答案
	private String customerAnswer;	//学员答案
	/**
	 * Compared with GradeActivity's antistop when filtering wrong answers.
	 */
	private String result;	//结果 Right/Wrong/Unfinished
	private String analysis;	//解析
	private String analysisImg;	//解析图片
	/**
	 * Matched against GradeActivity's antistop for the per-topic filter.
	 */
	private String knowledge;	//考点
	private String errorRate;	//平均错误率
	public String getId() {
		return id;
	}
	public String getExamQuestionType() {
		return examQuestionType;
	}
	public String getExamQuestionTitle() {
		return examQuestionTitle;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getMaterial() {
		return material;
	}
	public String getMaterialType() {
		return materialType;
	}
	public List<AnalysisDataVos> getVos() {
		return vos;
	}
	public String getAnswer() {
		return answer;
	}
	public String getCustomerAnswer() {
		return customerAnswer;
	}
	public String getResult() {
		return result;
	}
	public String getAnalysis() {
		return analysis;
	}
	public String getAnalysisImg() {
		return analysisImg;
	}
	public String getKnowledge() {
		return knowledge;
	}
	public String getErrorRate() {
		return errorRate;
	}
}
