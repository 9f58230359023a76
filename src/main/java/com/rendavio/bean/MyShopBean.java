/*
 * Holds one shop row: owner uid, shop id and name, rebate ratio and count, a forward amount,
 * title, content, logo and url as strings, plus a nested MyShopSeller. Strings start as "", but
 * seller starts null, so code reading the seller's logo must check seller first. FavoriteBean and
 * QiangShopBean reuse this row by extending it without adding fields.
 */
package com.rendavio.bean;

/**
 * A shop row; the home page's share slots also read the share fields.
 */
public class MyShopBean {
	private String uid = "";
	private String shop_id = "";
	private String shop_name = "";
	/**
	 * Rebate figures and zhuanfa_money are text; parse them before arithmetic, treating the ""
	 * default as no value.
	 */
	private String rebate_ratio = "";
	private String rebate_num = "";
	private String zhuanfa_money = "";
	private String title = "";
	private String content = "";
	private String logo = "";
	private String url = "";
	/**
	 * Stays null unless set, unlike every other field here, which starts as "".
	 */
	private MyShopSeller seller = null;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getRebate_ratio() {
		return rebate_ratio;
	}

	public void setRebate_ratio(String rebate_ratio) {
		this.rebate_ratio = rebate_ratio;
	}

	public String getRebate_num() {
		return rebate_num;
	}

	public void setRebate_num(String rebate_num) {
		this.rebate_num = rebate_num;
	}

	public String getZhuanfa_money() {
		return zhuanfa_money;
	}

	public void setZhuanfa_money(String zhuanfa_money) {
		this.zhuanfa_money = zhuanfa_money;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public MyShopSeller getSeller() {
		return seller;
	}

	public void setSeller(MyShopSeller seller) {
		this.seller = seller;
	}
}
