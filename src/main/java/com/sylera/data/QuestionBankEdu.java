/*
 * Read-only product record; both prices are kept as strings, and nothing here converts or compares
 * them.
 */
package com.sylera.data;

/**
 * 可购买的题库产品
 */
public class QuestionBankEdu {
	private String id;	//产品ID
	private String originalMoney;	//原价
	private String payMoney;	//现价
	private String mark;	//说明
	private String eduServiceType;	//产品类型
	public String getId() {
		return id;
	}
	public String getOriginalMoney() {
		return originalMoney;
	}
	public String getPayMoney() {
		return payMoney;
	}
	public String getMark() {
		return mark;
	}
	public String getEduServiceType() {
		return eduServiceType;
	}
}
