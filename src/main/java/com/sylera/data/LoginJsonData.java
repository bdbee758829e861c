/*
 * Login response fields, a customer id and a region name, each a plain string with a getter and a
 * setter.
 */
package com.sylera.data;

/**
 * 登录成功后返回的数据
 */
public class LoginJsonData {
	private String customerId;	//客户ID
	private String categoryName;	//行政区域名称
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
