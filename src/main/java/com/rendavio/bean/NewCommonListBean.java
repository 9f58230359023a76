/*
 * Holds one shop row for list screens: owner uid, name, shop id, logo, description, rebate ratio
 * and count, and distance, all strings starting as "". It is Serializable, and SearchBean extends
 * it with position and category fields.
 */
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

	private String logo = "";

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	private String des = "";

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	private String rebate_ratio = "";

	public String getRebate_ratio() {
		return rebate_ratio;
	}

	public void setRebate_ratio(String rebate_ratio) {
		this.rebate_ratio = rebate_ratio;
	}

	private String rebate_num = "";

	public String getRebate_num() {
		return rebate_num;
	}

	public void setRebate_num(String rebate_num) {
		this.rebate_num = rebate_num;
	}

	/**
	 * distance is text as given; sorting by it needs parsing, and "" must be handled, since string
	 * order would put "10" before "9".
	 */
	private String distance = "";

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
