/*
 * Wraps one NewJifenData as list; it stays null until setList is called.
 */
package com.rendavio.bean;

/**
 * getNewCreditLog answer.
 */
public class NewJifen extends BaseBean {
	private NewJifenData list = null;

	public NewJifenData getList() {
		return list;
	}

	public void setList(NewJifenData list) {
		this.list = list;
	}
}
