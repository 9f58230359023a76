package com.rendavio.openim.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user's home page. type 1 = mine, 2 = someone else's; relation 0/2 not followed,
 * 1 followed, 3 mutual.
 */
public class HomePageBean implements Serializable {
	private String uid = "";
	private String username = "";
	private String icon_url = "";
	private int gender = 0;
	private String age = "";
	private String birth = "";
	private String location_text = "";
	private String guanzhu_count = "";
	private String fensi_count = "";
	private String friend_count = "";
	private int type = 0;
	private int relation = 0;
	private String bbs_sign = "";
	private String active_content = "";
	private ArrayList<String> active_thumb_pic = new ArrayList<String>();
	private ArrayList<String> pics = new ArrayList<String>();
	private String is_mary = "";
	private String height = "";
	private String bwh = "";
	private String job = "";
	private String mycompany = "";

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

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getLocation_text() {
		return location_text;
	}

	public void setLocation_text(String location_text) {
		this.location_text = location_text;
	}

	public String getGuanzhu_count() {
		return guanzhu_count;
	}

	public void setGuanzhu_count(String guanzhu_count) {
		this.guanzhu_count = guanzhu_count;
	}

	public String getFensi_count() {
		return fensi_count;
	}

	public void setFensi_count(String fensi_count) {
		this.fensi_count = fensi_count;
	}

	public String getFriend_count() {
		return friend_count;
	}

	public void setFriend_count(String friend_count) {
		this.friend_count = friend_count;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public String getBbs_sign() {
		return bbs_sign;
	}

	public void setBbs_sign(String bbs_sign) {
		this.bbs_sign = bbs_sign;
	}

	public String getActive_content() {
		return active_content;
	}

	public void setActive_content(String active_content) {
		this.active_content = active_content;
	}

	public ArrayList<String> getActive_thumb_pic() {
		return active_thumb_pic;
	}

	public void setActive_thumb_pic(ArrayList<String> active_thumb_pic) {
		this.active_thumb_pic = active_thumb_pic;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}

	public String getIs_mary() {
		return is_mary;
	}

	public void setIs_mary(String is_mary) {
		this.is_mary = is_mary;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getBwh() {
		return bwh;
	}

	public void setBwh(String bwh) {
		this.bwh = bwh;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getMycompany() {
		return mycompany;
	}

	public void setMycompany(String mycompany) {
		this.mycompany = mycompany;
	}
}
