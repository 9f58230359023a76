package com.rendavio.bean.list;

/**
 * One notice.
 */
public class E1_List_MSG {
	private String tid = "";

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
