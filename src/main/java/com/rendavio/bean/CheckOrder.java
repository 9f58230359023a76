package com.rendavio.bean;

/**
 * useOrder answer: the order the seller has just checked.
 */
public class CheckOrder extends BaseBean {
	/**
	 * Starts as null until the answer is read.
	 */
	private OrderBean list = null;

	public OrderBean getList() {
		return list;
	}

	public void setList(OrderBean list) {
		this.list = list;
	}
}
