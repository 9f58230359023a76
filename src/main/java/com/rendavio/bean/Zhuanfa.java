package com.rendavio.bean;

import java.util.ArrayList;

/**
 * zhuanFaList answer.
 */
public class Zhuanfa extends BaseBean {
	private ArrayList<SellerBean> list = new ArrayList<SellerBean>();

	public ArrayList<SellerBean> getList() {
		return list;
	}

	public void setList(ArrayList<SellerBean> list) {
		this.list = list;
	}
}
