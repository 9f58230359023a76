package com.rendavio.bean;

/**
 * The seller of a shop row.
 */
public class MyShopSeller {
	/**
	 * Starts "", so a seller sent without a logo gives "", not null.
	 */
	private String logo = "";

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
