package com.rendavio.bean.list;

/**
 * One reply of a thread.
 */
public class E2_List_DetailsBack {
	private String id = "";
	private String uid = "";
	private String username = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
