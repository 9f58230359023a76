package com.rendavio.bean.list;

/**
 * One ranking row; the first row's url is the rules page.
 */
public class F4_List_Ranking {
	private String url = "";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
