/*
 * Carries the shop list answer used by getCidShops and getSoldShop: the envelope plus a list of
 * CommonShopBean rows that starts empty.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * Shop list answer (getCidShops, getSoldShop).
 */
public class CommonShop extends BaseBean {
	private ArrayList<CommonShopBean> list = new ArrayList<CommonShopBean>();

	public ArrayList<CommonShopBean> getList() {
		return list;
	}

	public void setList(ArrayList<CommonShopBean> list) {
		this.list = list;
	}
}
