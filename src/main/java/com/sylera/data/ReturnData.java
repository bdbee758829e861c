/*
 * Response envelope with getters and setters for all three fields; data holds JSON text that
 * callers parse again into their own types.
 */
package com.sylera.data;

/**
 * 服务器返回的统一格式：c 状态码，m 消息，data 数据的原文
 */
public class ReturnData {
	private int c;	//状态码
	private String m;	//消息
	private String data;	//数据
	public int getC() {
		return c;
	}
	public void setC(int c) {
		this.c = c;
	}
	public String getM() {
		return m;
	}
	public void setM(String m) {
		this.m = m;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
