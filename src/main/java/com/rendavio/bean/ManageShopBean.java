/*
 * Adds six string fields to NewCommomListProduct: the edit price and pay values, a content text,
 * the creating user id, and the selling shop's name and id. All start as "", so an unset field
 * reads empty, never null.
 */
package com.rendavio.bean;

/**
 * A product row: the product plus the edit values and the shop that sells it.
 */
public class ManageShopBean extends NewCommomListProduct {
	/**
	 * Nothing here ties edit_price and edit_pay to the parent's fields; each is set on its own.
	 */
	private String edit_price = "";
	private String edit_pay = "";
	private String content = "";
	private String created_userid = "";
	private String company = "";
	private String shop_id = "";

	public String getEdit_price() {
		return edit_price;
	}

	public void setEdit_price(String edit_price) {
		this.edit_price = edit_price;
	}

	public String getEdit_pay() {
		return edit_pay;
	}

	public void setEdit_pay(String edit_pay) {
		this.edit_pay = edit_pay;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated_userid() {
		return created_userid;
	}

	public void setCreated_userid(String created_userid) {
		this.created_userid = created_userid;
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
