/*
 * Carries the getShi answer: the envelope plus a list of cities that starts empty.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * getShi answer.
 */
public class City extends BaseBean {
	private ArrayList<CityBean> list = new ArrayList<CityBean>();

	public ArrayList<CityBean> getList() {
		return list;
	}

	public void setList(ArrayList<CityBean> list) {
		this.list = list;
	}
}
