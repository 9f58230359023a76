/*
 * Holds one withdrawal's order number, amount, creation time and status, each a string that starts
 * as "".
 */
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

	/**
	 * cash_money is text, so sums or comparisons need parsing first, and an unset amount is ""
	 * rather than 0.
	 */
	private String cash_money = "";

	public String getCash_money() {
		return cash_money;
	}

	public void setCash_money(String cash_money) {
		this.cash_money = cash_money;
	}

	private String create_tm = "";

	public String getCreate_tm() {
		return create_tm;
	}

	public void setCreate_tm(String create_tm) {
		this.create_tm = create_tm;
	}

	private String status = "";

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
