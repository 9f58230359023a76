/*
 * Wraps the recruiting shops as a MainRecruitShopBean list; it starts empty, so iterating it
 * before setList yields nothing.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * newJobs answer.
 */
public class MainRecruitShop extends BaseBean {
	private ArrayList<MainRecruitShopBean> list = new ArrayList<MainRecruitShopBean>();

	public ArrayList<MainRecruitShopBean> getList() {
		return list;
	}

	public void setList(ArrayList<MainRecruitShopBean> list) {
		this.list = list;
	}
}
