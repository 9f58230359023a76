/*
 * Carries the getBankCate answer: the envelope plus a list of banks that starts empty.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * getBankCate answer.
 */
public class BankCate extends BaseBean {
	private ArrayList<BankCateBean> list = new ArrayList<BankCateBean>();

	public ArrayList<BankCateBean> getList() {
		return list;
	}

	public void setList(ArrayList<BankCateBean> list) {
		this.list = list;
	}
}
