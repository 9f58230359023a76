/*
 * Holds one review's author name, author picture, star rating, text and creation time, each a
 * plain string with a getter and setter.
 */
package com.rendavio.bean;

/**
 * One review of a shop.
 */
public class DetailShop_pingjiaBean {

	private String username = "";

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	private String user_logo = "";

	public String getUser_logo() {
		return user_logo;
	}

	public void setUser_logo(String user_logo) {
		this.user_logo = user_logo;
	}

	/**
	 * Stars is kept as text, so any numeric use must parse it first, and a fresh instance holds ""
	 * rather than a number.
	 */
	private String stars = "";

	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	private String content = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	private String create_tm = "";

	public String getCreate_tm() {
		return create_tm;
	}

	public void setCreate_tm(String create_tm) {
		this.create_tm = create_tm;
	}
}
