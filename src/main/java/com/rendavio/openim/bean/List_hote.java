package com.rendavio.openim.bean;

/**
 * One hot search word.
 */
public class List_hote {
	private String content = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
