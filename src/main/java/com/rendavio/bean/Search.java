/*
 * Wraps the nearby shop rows as a SearchBean list that starts empty and is replaced whole by
 * setList.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * Nearby shops answer (getzhou_info, getzhou_list, getzhou).
 */
public class Search extends BaseBean {
	private ArrayList<SearchBean> list = new ArrayList<SearchBean>();

	public ArrayList<SearchBean> getList() {
		return list;
	}

	public void setList(ArrayList<SearchBean> list) {
		this.list = list;
	}
}
