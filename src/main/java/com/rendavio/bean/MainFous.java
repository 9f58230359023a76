/*
 * Wraps the banner rows as a MainFousBean list that starts empty and is replaced whole by setList.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * The home banner list.
 */
public class MainFous extends BaseBean {
	private ArrayList<MainFousBean> list = new ArrayList<MainFousBean>();

	public ArrayList<MainFousBean> getList() {
		return list;
	}

	public void setList(ArrayList<MainFousBean> list) {
		this.list = list;
	}
}
