package com.rendavio.bean.list;

/**
 * One ranking row; the first row's url is the rules page.
 */
public class F4_List_Ranking {
	private String url = "";
	private String rank = "";
	private String username = "";
	private String user_logo = "";
	private String count_shop = "";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUser_logo() {
		return user_logo;
	}

	public void setUser_logo(String user_logo) {
		this.user_logo = user_logo;
	}

	public String getCount_shop() {
		return count_shop;
	}

	public void setCount_shop(String count_shop) {
		this.count_shop = count_shop;
	}
}
