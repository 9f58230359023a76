package com.rendavio.bean;

/**
 * One withdrawal of the month.
 */
public class GetMoneyData {
	private String order_num = "";

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
}
