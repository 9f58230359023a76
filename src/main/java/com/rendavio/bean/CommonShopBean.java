package com.rendavio.bean;

/**
 * A shop row of the ranking lists: the shop row plus address, followers and logo.
 */
public class CommonShopBean extends MyShopBean {
	private String des = "";
	private String attention_count = "";
	/**
	 * This field is separate from the inherited logo, and MyShopAdapter displays the inherited
	 * logo, not this one.
	 */
	private String shop_logo = "";

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getAttention_count() {
		return attention_count;
	}

	public void setAttention_count(String attention_count) {
		this.attention_count = attention_count;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}
}
