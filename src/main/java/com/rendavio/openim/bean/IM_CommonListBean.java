package com.rendavio.openim.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One person of a follow, fan or friend list. relation as in HomePageBean.
 */
public class IM_CommonListBean implements Serializable {
	private String uid = "";
	private String username = "";
	private String user_logo = "";
	private int gender = 0;
	private String bbs_sign = "";
	private ArrayList<String> pics = new ArrayList<String>();
	private int relation = 0;
	private String fensi_count = "";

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

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBbs_sign() {
		return bbs_sign;
	}

	public void setBbs_sign(String bbs_sign) {
		this.bbs_sign = bbs_sign;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public String getFensi_count() {
		return fensi_count;
	}

	public void setFensi_count(String fensi_count) {
		this.fensi_count = fensi_count;
	}
}
