package com.rendavio.bean.list;

/**
 * One liker.
 */
public class E2_List_Zan {
	private String uid = "";
	private String username = "";
	private String user_logo = "";
	private String bbs_sign = "";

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

	public String getUser_logo() {
		return user_logo;
	}

	public void setUser_logo(String user_logo) {
		this.user_logo = user_logo;
	}

	public String getBbs_sign() {
		return bbs_sign;
	}

	public void setBbs_sign(String bbs_sign) {
		this.bbs_sign = bbs_sign;
	}
}
