/*
 * Wraps one MyShopData as list; it is null until setList runs, so check it before reading.
 */
package com.rendavio.bean;

/**
 * getMyShop answer.
 */
public class MyShop extends BaseBean {
	private MyShopData list = null;

	public MyShopData getList() {
		return list;
	}

	public void setList(MyShopData list) {
		this.list = list;
	}
}
