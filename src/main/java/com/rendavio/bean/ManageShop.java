/*
 * Wraps a ManageShopBean list that starts empty; getList hands back the live list, so changes made
 * to it are seen by every holder.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * Product list answer (getProduct, get_recommend_products).
 */
public class ManageShop extends BaseBean {
	private ArrayList<ManageShopBean> list = new ArrayList<ManageShopBean>();

	public ArrayList<ManageShopBean> getList() {
		return list;
	}

	public void setList(ArrayList<ManageShopBean> list) {
		this.list = list;
	}
}
