/*
 * Wraps one ProductBean as list; it stays null until setList runs, so readers must check it first.
 */
package com.rendavio.bean;

/**
 * getOneProductDetail answer.
 */
public class D28_Product extends BaseBean {
	private ProductBean list = null;

	public ProductBean getList() {
		return list;
	}

	public void setList(ProductBean list) {
		this.list = list;
	}
}
