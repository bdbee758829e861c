/*
 * Process-wide session state: static fields with plain getters and setters hold the logged-in
 * customer, the current region, subject, paper and result, purchase details and analysis-mode
 * flags. Screens write a value before moving on and later screens read it back, so request
 * builders such as DataListActivity.getRequestData see whatever was last set. Nothing here writes
 * the values to storage, and each starts as its Java default (null, false or 0), except
 * categoryId.
 */
package com.sylera.global;

/**
 * 当前登录用户与当前选择的静态信息
 */
public class CustomerInfo {
	/**
	 * Null until setCustomerId is called; RequestUrl turns a null value into an empty parameter,
	 * so a request sent before login carries customerId= with no value.
	 */
	private static String customerId;	//客户ID
	private static String categoryId = "1";	//行政区域ID；本版本的地区为 1，见包名 categoryId_1
	private static String categoryName;	//行政区域名称
	/**
	 * Sent with every DataListActivity request by default, so a list screen opened before a
	 * subject is chosen posts an empty subjectId.
	 */
	private static String subjectId;	//当前科目ID
	private static String subjectName;	//当前科目名称
	private static boolean loginMode;	//登录模式：由欢迎页带入记住的帐号
	private static String paperId;	//当前试卷或章节ID
	/**
	 * The network-error test sets this to "1" just before it builds GradeActivity without a
	 * hand-in.
	 */
	private static String paperResultId;	//当前成绩ID
	/**
	 * Stored as an int, while GlobalProperty keeps the matching past-paper and pre-exam codes as
	 * the strings "2" and "4", so comparing the two needs a conversion.
	 */
	private static int questionsType;	//题目类型：1 章节练习，2 历年真题，3 自主刷题，4 考前押题
	private static String scrollTerms;	//自主刷题条件
	/**
	 * Kept as a string as received, not a boolean; the same holds for isPay_top.
	 */
	private static String isPay;	//历年真题是否需要购买
	private static String isPay_top;	//考前押题是否需要购买
	private static String goodsId;	//历年真题产品ID
	private static String goodsType;	//历年真题产品类型
	private static String goodsIdPay;	//考前押题产品ID
	private static String goodsNamePay;	//考前押题产品类型
	private static boolean productFinishLoad;	//购买成功后重新加载
	private static boolean knowledgeFlag;	//按考点解析
	private static boolean errorTopicAnalysisFlag;	//错误解析
	private static boolean allErrorTopicAnalysisFlag;	//全部解析

	public static String getCustomerId() {
		return customerId;
	}

	public static void setCustomerId(String customerId) {
		CustomerInfo.customerId = customerId;
	}

	public static String getCategoryId() {
		return categoryId;
	}

	public static void setCategoryId(String categoryId) {
		CustomerInfo.categoryId = categoryId;
	}

	public static String getCategoryName() {
		return categoryName;
	}

	public static void setCategoryName(String categoryName) {
		CustomerInfo.categoryName = categoryName;
	}

	public static String getSubjectId() {
		return subjectId;
	}

	public static void setSubjectId(String subjectId) {
		CustomerInfo.subjectId = subjectId;
	}

	public static String getSubjectName() {
		return subjectName;
	}

	public static void setSubjectName(String subjectName) {
		CustomerInfo.subjectName = subjectName;
	}

	public static boolean isLoginMode() {
		return loginMode;
	}

	public static void setLoginMode(boolean loginMode) {
		CustomerInfo.loginMode = loginMode;
	}

	public static String getPaperId() {
		return paperId;
	}

	public static void setPaperId(String paperId) {
		CustomerInfo.paperId = paperId;
	}

	public static String getPaperResultId() {
		return paperResultId;
	}

	public static void setPaperResultId(String paperResultId) {
		CustomerInfo.paperResultId = paperResultId;
	}

	public static int getQuestionsType() {
		return questionsType;
	}

	/**
	 * No range check: any int is kept, including 0, the default before any choice.
	 */
	public static void setQuestionsType(int questionsType) {
		CustomerInfo.questionsType = questionsType;
	}

	public static String getScrollTerms() {
		return scrollTerms;
	}

	public static void setScrollTerms(String scrollTerms) {
		CustomerInfo.scrollTerms = scrollTerms;
	}

	public static String getIsPay() {
		return isPay;
	}

	public static void setIsPay(String isPay) {
		CustomerInfo.isPay = isPay;
	}

	public static String getIsPay_top() {
		return isPay_top;
	}

	public static void setIsPay_top(String isPay_top) {
		CustomerInfo.isPay_top = isPay_top;
	}

	public static String getGoodsId() {
		return goodsId;
	}

	public static void setGoodsId(String goodsId) {
		CustomerInfo.goodsId = goodsId;
	}

	public static String getGoodsType() {
		return goodsType;
	}

	public static void setGoodsType(String goodsType) {
		CustomerInfo.goodsType = goodsType;
	}

	public static String getGoodsIdPay() {
		return goodsIdPay;
	}

	public static void setGoodsIdPay(String goodsIdPay) {
		CustomerInfo.goodsIdPay = goodsIdPay;
	}

	public static String getGoodsNamePay() {
		return goodsNamePay;
	}

	public static void setGoodsNamePay(String goodsNamePay) {
		CustomerInfo.goodsNamePay = goodsNamePay;
	}

	public static boolean isProductFinishLoad() {
		return productFinishLoad;
	}

	public static void setProductFinishLoad(boolean productFinishLoad) {
		CustomerInfo.productFinishLoad = productFinishLoad;
	}

	public static boolean isKnowledgeFlag() {
		return knowledgeFlag;
	}

	public static void setKnowledgeFlag(boolean knowledgeFlag) {
		CustomerInfo.knowledgeFlag = knowledgeFlag;
	}

	public static boolean isErrorTopicAnalysisFlag() {
		return errorTopicAnalysisFlag;
	}

	public static void setErrorTopicAnalysisFlag(boolean errorTopicAnalysisFlag) {
		CustomerInfo.errorTopicAnalysisFlag = errorTopicAnalysisFlag;
	}

	public static void setAllErrorTopicAnalysisFlag(boolean allErrorTopicAnalysisFlag) {
		CustomerInfo.allErrorTopicAnalysisFlag = allErrorTopicAnalysisFlag;
	}
}
