/*
 * Wraps the JifenBean entries as a list that starts empty, so getList is not null on a fresh
 * instance.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * getCreditLog answer.
 */
public class Jifen extends BaseBean {
	private ArrayList<JifenBean> list = new ArrayList<JifenBean>();

	public ArrayList<JifenBean> getList() {
		return list;
	}

	public void setList(ArrayList<JifenBean> list) {
		this.list = list;
	}
}
