package com.rendavio.bean;

import java.io.Serializable;

/**
 * A shop row of the search and category lists.
 */
public class NewCommonListBean implements Serializable {
	private String uid = "";
	private String company = "";
	private String shop_id = "";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
}
