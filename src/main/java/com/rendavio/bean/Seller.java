/*
 * Wraps one SellerBean as list; it stays null until setList runs.
 */
package com.rendavio.bean;

/**
 * getSeller answer.
 */
public class Seller extends BaseBean {
	private SellerBean list = null;

	public SellerBean getList() {
		return list;
	}

	public void setList(SellerBean list) {
		this.list = list;
	}
}
