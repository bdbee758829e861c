/*
 * One predicted paper, with an id, a title and a flag string, each read-only.
 */
package com.sylera.data;

/**
 * 一套考前押题试卷
 */
public class QuestionBankPayDataList {
	private String id;	//试卷ID
	private String paperTitle;	//试卷标题
	private String flag;	//标记
	public String getId() {
		return id;
	}
	public String getPaperTitle() {
		return paperTitle;
	}
	public String getFlag() {
		return flag;
	}
}
