package com.rendavio.bean.list;

/**
 * One liker.
 */
public class E2_List_Zan {
	private String uid = "";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
