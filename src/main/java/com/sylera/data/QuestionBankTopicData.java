/*
 * Past-paper list response with a purchase code, a product and papers; it has the same shape as
 * the predicted list but holds QuestionBankTopicDataInfo items.
 */
package com.sylera.data;

import java.util.List;

/**
 * 历年真题列表；code 为 1 时需要购买
 */
public class QuestionBankTopicData {
	private String code;	//是否需要购买
	private QuestionBankEdu edu;	//产品
	private List<QuestionBankTopicDataInfo> list;	//试卷
	public String getCode() {
		return code;
	}
	public QuestionBankEdu getEdu() {
		return edu;
	}
	public List<QuestionBankTopicDataInfo> getList() {
		return list;
	}
}
