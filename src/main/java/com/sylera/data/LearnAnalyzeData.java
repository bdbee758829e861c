/*
 * Carries learning-analysis statistics for three groups of questions: the paid question bank, real
 * exam questions, and questions in neither group. Each group has a total, a correct count and a
 * correct rate, and there is one overall total. The class is only getter and setter pairs, with no
 * computation or validation.
 */
package com.sylera.data;

public class LearnAnalyzeData {
	/**
	 * Every value is a String, so counts and rates are never parsed or checked here, and a rate
	 * can disagree with its counts unless the caller fills them consistently.
	 */
	private String total;					//总数
	private String PayNumRight;				//付费题库正确数
	private String RealNumRightRate;		//真题正确率
	private String noRealNoPayNumRight;		//未选择真题付费题库
	private String noRealNoPayNum;			//未选择总数
	private String PayNum;					//付费题库
	private String PayNumRightRate;			//付费题库正确率
	private String RealNumRight;			//真题正确
	private String RealNum;					//真题总数
	private String noRealNoPayNumRightRate;	//未选择真题付费题库正确率
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getPayNumRight() {
		return PayNumRight;
	}
	public void setPayNumRight(String payNumRight) {
		PayNumRight = payNumRight;
	}
	public String getRealNumRightRate() {
		return RealNumRightRate;
	}
	public void setRealNumRightRate(String realNumRightRate) {
		RealNumRightRate = realNumRightRate;
	}
	public String getNoRealNoPayNumRight() {
		return noRealNoPayNumRight;
	}
	public void setNoRealNoPayNumRight(String noRealNoPayNumRight) {
		this.noRealNoPayNumRight = noRealNoPayNumRight;
	}
	public String getNoRealNoPayNum() {
		return noRealNoPayNum;
	}
	public void setNoRealNoPayNum(String noRealNoPayNum) {
		this.noRealNoPayNum = noRealNoPayNum;
	}
	public String getPayNum() {
		return PayNum;
	}
	public void setPayNum(String payNum) {
		PayNum = payNum;
	}
	public String getPayNumRightRate() {
		return PayNumRightRate;
	}
	public void setPayNumRightRate(String payNumRightRate) {
		PayNumRightRate = payNumRightRate;
	}
	public String getRealNumRight() {
		return RealNumRight;
	}
	public void setRealNumRight(String realNumRight) {
		RealNumRight = realNumRight;
	}
	public String getRealNum() {
		return RealNum;
	}
	public void setRealNum(String realNum) {
		RealNum = realNum;
	}
	public String getNoRealNoPayNumRightRate() {
		return noRealNoPayNumRightRate;
	}
	public void setNoRealNoPayNumRightRate(String noRealNoPayNumRightRate) {
		this.noRealNoPayNumRightRate = noRealNoPayNumRightRate;
	}
	
	
	
}
