/*
 * Carries the getCashDetails answer: the envelope plus a single withdrawal.
 */
package com.rendavio.bean;

/**
 * getCashDetails answer: one withdrawal.
 */
public class Cash extends BaseBean {
	/**
	 * Unlike the list beans, this starts as null, so readers must check it before use.
	 */
	private CashBean list = null;

	public CashBean getList() {
		return list;
	}

	public void setList(CashBean list) {
		this.list = list;
	}
}
