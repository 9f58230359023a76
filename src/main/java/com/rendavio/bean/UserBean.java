/*
 * Holds a login's securityKey and shop_id as strings plus a UserInfo profile that starts null, so
 * code must check getUserinfo before reading profile fields.
 */
package com.rendavio.bean;

/**
 * The login of a user.
 */
public class UserBean {
	private String securityKey = "";
	private String shop_id = "";
	private UserInfo userinfo = null;

	public String getSecurityKey() {
		return securityKey;
	}

	public void setSecurityKey(String securityKey) {
		this.securityKey = securityKey;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}
}
