/*
 * Holds one order as nine strings: number, two amounts, a QR image, creation time, status, the
 * user id and the shop's name and id. It implements Serializable and all its fields are Strings,
 * so an instance can be passed whole wherever Java serialization is used.
 */
package com.rendavio.bean;

import java.io.Serializable;

/**
 * One order; status "0" unchecked, "1" checked.
 */
public class MyOrderBean implements Serializable {
	private String order_num = "";
	/**
	 * money and pmoney are two separate amount strings; nothing here derives one from the other.
	 */
	private String money = "";
	private String pmoney = "";
	private String qr_img = "";
	private String create_tm = "";
	/**
	 * status is text, so checks must compare strings, and an unset status reads "".
	 */
	private String status = "";
	private String uid = "";
	private String company = "";
	private String shop_id = "";

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPmoney() {
		return pmoney;
	}

	public void setPmoney(String pmoney) {
		this.pmoney = pmoney;
	}

	public String getQr_img() {
		return qr_img;
	}

	public void setQr_img(String qr_img) {
		this.qr_img = qr_img;
	}

	public String getCreate_tm() {
		return create_tm;
	}

	public void setCreate_tm(String create_tm) {
		this.create_tm = create_tm;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
}
