/*
 * An id and title pair; QuestionBankSection also parses chapter lists into this type.
 */
package com.sylera.data;

/**
 * 一套试卷或一个章节
 */
public class QuestionBankTopicDataInfo {
	private String id;	//试卷ID
	private String paperTitle;	//试卷标题
	public String getId() {
		return id;
	}
	public String getPaperTitle() {
		return paperTitle;
	}
}
