package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 替身（stand-in）：支付宝 SDK 的 PayTask。这里不连接任何支付服务，也不收款：
 * pay 总是回答“未支付”（resultStatus={6001}）。只有测试自己调用 setPaid(true)
 * 才会让它回答支付成功（resultStatus={9000}），结果中带回原订单信息。
 */
public class PayTask {
	private static boolean paid;

	/**
	 * The activity is ignored here, whereas the Alipay SDK uses it to open its payment screen.
	 */
	public PayTask(Activity activity) {
	}

	/** 仅供测试调用 */
	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
