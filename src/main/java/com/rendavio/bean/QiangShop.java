/*
 * Holds count, money, periods and times as strings beside a list of QiangShopBean shops, adding
 * these to the BaseBean fields.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * getAllCouldShop answer: the round's figures and the shops.
 */
public class QiangShop extends BaseBean {
	/**
	 * All four figures are text defaulting to "", so a screen showing or computing with them must
	 * parse them and allow for the empty case.
	 */
	private String count = "";
	private String money = "";
	private String periods = "";
	private String times = "";
	private ArrayList<QiangShopBean> list = new ArrayList<QiangShopBean>();

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPeriods() {
		return periods;
	}

	public void setPeriods(String periods) {
		this.periods = periods;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public ArrayList<QiangShopBean> getList() {
		return list;
	}

	public void setList(ArrayList<QiangShopBean> list) {
		this.list = list;
	}
}
