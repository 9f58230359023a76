/*
 * Wraps the order rows as a MyOrderBean list that starts empty, so a fresh instance gives a usable
 * empty list.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * Order list answer (getOrderList, getOrderCander).
 */
public class MyOrder extends BaseBean {
	private ArrayList<MyOrderBean> list = new ArrayList<MyOrderBean>();

	public ArrayList<MyOrderBean> getList() {
		return list;
	}

	public void setList(ArrayList<MyOrderBean> list) {
		this.list = list;
	}
}
