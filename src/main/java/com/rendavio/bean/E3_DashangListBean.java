/*
 * Holds one tip: who gave it, their picture, when it was made, and the amount num.
 */
package com.rendavio.bean;

/**
 * One tip; num is in tenths of a yuan.
 */
public class E3_DashangListBean {
	private String username = "";
	/**
	 * The only int field here, so an unset amount reads 0 while every other field reads "" and
	 * must be parsed before any arithmetic.
	 */
	private int num = 0;
	private String user_logo = "";
	private String create_tm = "";

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getUser_logo() {
		return user_logo;
	}

	public void setUser_logo(String user_logo) {
		this.user_logo = user_logo;
	}

	public String getCreate_tm() {
		return create_tm;
	}

	public void setCreate_tm(String create_tm) {
		this.create_tm = create_tm;
	}
}
