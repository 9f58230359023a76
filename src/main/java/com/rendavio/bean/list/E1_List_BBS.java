package com.rendavio.bean.list;

import com.rendavio.bean.BaseBean;

import java.util.ArrayList;

/**
 * One thread. The detail answer carries its own status.
 */
public class E1_List_BBS extends BaseBean {
	private String uid = "";
	private String username = "";
	private String user_logo = "";
	private String content = "";
	private String create_date = "";
	private String address = "";
	private int sheng_num = 0;
	private int money_num = 0;
	private String z_num = "";
	private String p_num = "";
	private int is_zan = 0;
	private ArrayList<String> thumb_pics = new ArrayList<String>();
	private ArrayList<String> pic_list = new ArrayList<String>();
	private String tid = "";
	private String cid = "";
	private String pic = "";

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getSheng_num() {
		return sheng_num;
	}

	public void setSheng_num(int sheng_num) {
		this.sheng_num = sheng_num;
	}

	public int getMoney_num() {
		return money_num;
	}

	public void setMoney_num(int money_num) {
		this.money_num = money_num;
	}

	public String getZ_num() {
		return z_num;
	}

	public void setZ_num(String z_num) {
		this.z_num = z_num;
	}

	public String getP_num() {
		return p_num;
	}

	public void setP_num(String p_num) {
		this.p_num = p_num;
	}

	public int getIs_zan() {
		return is_zan;
	}

	public void setIs_zan(int is_zan) {
		this.is_zan = is_zan;
	}

	public ArrayList<String> getThumb_pics() {
		return thumb_pics;
	}

	public void setThumb_pics(ArrayList<String> thumb_pics) {
		this.thumb_pics = thumb_pics;
	}

	public ArrayList<String> getPic_list() {
		return pic_list;
	}

	public void setPic_list(ArrayList<String> pic_list) {
		this.pic_list = pic_list;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
