/*
 * One answer option. Its name serves as both the check box label and the letters stored in
 * answers; it also has content and an image, each with a setter.
 */
package com.sylera.data;

/**
 * 题目的一个选项
 */
public class AnalysisDataVos {
	/**
	 * Ticked names are joined in option order to form a choice answer, and contains on that string
	 * restores the ticks.
	 */
	private String examQuestionOptionName;	//选项名
	private String examQuestionOptionTitle;	//选项内容
	private String optionImgUrl;	//选项图片
	public String getExamQuestionOptionName() {
		return examQuestionOptionName;
	}
	public String getExamQuestionOptionTitle() {
		return examQuestionOptionTitle;
	}
	public void setExamQuestionOptionTitle(String examQuestionOptionTitle) {
		this.examQuestionOptionTitle = examQuestionOptionTitle;
	}
	public String getOptionImgUrl() {
		return optionImgUrl;
	}
	public void setOptionImgUrl(String optionImgUrl) {
		this.optionImgUrl = optionImgUrl;
	}
}
