package com.rendavio.bean;

import java.util.ArrayList;

/**
 * The two share-task shops of the home page (get_two_shop, or all_index shops).
 */
public class ZhuanFa_Two extends BaseBean {
	private ArrayList<MyShopBean> list = new ArrayList<MyShopBean>();

	public ArrayList<MyShopBean> getList() {
		return list;
	}

	public void setList(ArrayList<MyShopBean> list) {
		this.list = list;
	}
}
