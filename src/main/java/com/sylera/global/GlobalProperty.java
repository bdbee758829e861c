/*
 * Endpoint table: each URL constant is the server base plus a path name, fixed once when the class
 * loads, alongside two exam-type codes.
 */
package com.sylera.global;

/**
 * 后台接口地址。服务器地址只在 server 中给出一次：默认指向本机，可用系统属性 exam.server 改写。
 */
public class GlobalProperty {
	/**
	 * Read once during class initialization, so setting exam.server after the class is first used
	 * changes nothing; the value is used as a prefix with nothing added, so a base without its
	 * trailing slash would run straight into names such as login.
	 */
	public static final String server = System.getProperty("exam.server", "http://127.0.0.1:18086/");

	public static final String login = server + "login";	//登录
	public static final String register = server + "register";	//注册
	public static final String forget = server + "forget";	//忘记密码
	public static final String region = server + "region";	//行政区域
	public static final String allSubjectInformation = server + "allSubjectInformation";	//区域下的科目
	public static final String section = server + "section";	//章节
	public static final String getSubjectRealExamInfo = server + "getSubjectRealExamInfo";	//历年真题
	public static final String getSubjectPayExamInfo = server + "getSubjectPayExamInfo";	//考前押题
	public static final String examQuestionType = server + "examQuestionType";	//科目下的题型
	public static final String getProductOrder = server + "getProductOrder";	//下单
	public static final String payOrderSucess = server + "payOrderSucess";	//支付成功验证
	public static final String questions = server + "questions";	//题目
	public static final String handIn = server + "handIn";	//交卷
	public static final String getExamResultData = server + "getExamResultData";	//考试结果
	public static final String resultAnalysis = server + "resultAnalysis";	//成绩的解析
	public static final String flag = server + "flag";	//标志题目
	public static final String flagList = server + "flagList";	//我的标志
	public static final String errorList = server + "errorList";	//我的错题
	public static final String exercise = server + "exercise";	//我的练习
	public static final String analysis = server + "analysis";	//我的分析
	public static final String userInfo = server + "userInfo";	//个人信息
	public static final String alterPassword = server + "alterPassword";	//修改密码
	public static final String feedback = server + "feedback";	//意见反馈
	public static final String version = server + "version";	//版本

	/**
	 * String codes for the two paid paper kinds; they match question types 2 and 4 listed on
	 * CustomerInfo.questionsType.
	 */
	public static final String realExam = "2";	//历年真题
	public static final String payExam = "4";	//考前押题
}
