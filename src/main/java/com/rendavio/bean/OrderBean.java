package com.rendavio.bean;

/**
 * An order as the pay (getOrderNum) and check (useOrder) answers give it. It is a
 * MyOrderBean, so A10_OrderStatus shows it; the check answer adds p_money, create_date and credit7.
 */
public class OrderBean extends MyOrderBean {
	/**
	 * A field of its own, apart from the inherited pmoney, so setting one leaves the other as it
	 * was.
	 */
	private String p_money = "";
	private String create_date = "";
	private String credit7 = "";

	public String getP_money() {
		return p_money;
	}

	public void setP_money(String p_money) {
		this.p_money = p_money;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getCredit7() {
		return credit7;
	}

	public void setCredit7(String credit7) {
		this.credit7 = credit7;
	}
}
