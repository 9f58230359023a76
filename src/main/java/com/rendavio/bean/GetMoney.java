/*
 * Wraps one GetMoneyBean as list, which stays null until setList is called.
 */
package com.rendavio.bean;

/**
 * getCashList answer.
 */
public class GetMoney extends BaseBean {
	private GetMoneyBean list = null;

	public GetMoneyBean getList() {
		return list;
	}

	public void setList(GetMoneyBean list) {
		this.list = list;
	}
}
