package com.rendavio.bean;

/**
 * getOrderNum answer: the order just paid.
 */
public class Order extends BaseBean {
	/**
	 * Starts null, so getList gives null until setList runs.
	 */
	private OrderBean list = null;

	public OrderBean getList() {
		return list;
	}

	public void setList(OrderBean list) {
		this.list = list;
	}
}
