/*
 * Wraps the single order-info string returned after placing an order.
 */
package com.sylera.data;

/**
 * 下单后返回的支付宝订单信息
 */
public class ProductOrderData {
	private String payInfo;	//订单信息
	public String getPayInfo() {
		return payInfo;
	}
}
