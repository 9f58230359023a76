/*
 * Holds one shop's full detail as strings: id, name, description, phone, texts, logo and
 * thumbnail, url, three images, a video and its cover, read count, position, rebate figures,
 * remaining count and forward amount. The one int, atten_status, starts at 0, while every string
 * starts as "". It is Serializable, so the whole detail can pass through Java serialization at
 * once.
 */
package com.rendavio.bean;

import java.io.Serializable;

/**
 * A shop's detail. atten_status 1 = in my favourites.
 */
public class SellerBean implements Serializable {
	private String shop_id = "";
	private String company = "";
	private String des = "";
	private String telphone = "";
	private String content = "";
	private String intro_new = "";
	private String logo = "";
	private String thumb_logo = "";
	private String url = "";
	/**
	 * imga, imgb and imgc are three fixed slots, not a list; a missing image is "", so a gallery
	 * must skip empty slots.
	 */
	private String imga = "";
	private String imgb = "";
	private String imgc = "";
	/**
	 * video and video_pic sit side by side, but nothing here requires both to be set; check each
	 * for "" separately.
	 */
	private String video = "";
	private String video_pic = "";
	private String read_num = "";
	/**
	 * An int, so an unset status reads 0 and the setter takes a number, unlike the string fields
	 * around it.
	 */
	private int atten_status = 0;
	/**
	 * wd and jd are coordinate strings; map code must parse both and treat "" as no position.
	 */
	private String wd = "";
	private String jd = "";
	private String rebate_num = "";
	private String rebate_ratio = "";
	/**
	 * shengyu_num sits beside rebate_num and rebate_ratio, each text; nothing here computes one
	 * from the others.
	 */
	private String shengyu_num = "";

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIntro_new() {
		return intro_new;
	}

	public void setIntro_new(String intro_new) {
		this.intro_new = intro_new;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getThumb_logo() {
		return thumb_logo;
	}

	public void setThumb_logo(String thumb_logo) {
		this.thumb_logo = thumb_logo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImga() {
		return imga;
	}

	public void setImga(String imga) {
		this.imga = imga;
	}

	public String getImgb() {
		return imgb;
	}

	public void setImgb(String imgb) {
		this.imgb = imgb;
	}

	public String getImgc() {
		return imgc;
	}

	public void setImgc(String imgc) {
		this.imgc = imgc;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getVideo_pic() {
		return video_pic;
	}

	public void setVideo_pic(String video_pic) {
		this.video_pic = video_pic;
	}

	public String getRead_num() {
		return read_num;
	}

	public void setRead_num(String read_num) {
		this.read_num = read_num;
	}

	public int getAtten_status() {
		return atten_status;
	}

	public void setAtten_status(int atten_status) {
		this.atten_status = atten_status;
	}

	public String getWd() {
		return wd;
	}

	public void setWd(String wd) {
		this.wd = wd;
	}

	public String getJd() {
		return jd;
	}

	public void setJd(String jd) {
		this.jd = jd;
	}

	public String getRebate_num() {
		return rebate_num;
	}

	public void setRebate_num(String rebate_num) {
		this.rebate_num = rebate_num;
	}

	public String getRebate_ratio() {
		return rebate_ratio;
	}

	public void setRebate_ratio(String rebate_ratio) {
		this.rebate_ratio = rebate_ratio;
	}

	public String getShengyu_num() {
		return shengyu_num;
	}

	public void setShengyu_num(String shengyu_num) {
		this.shengyu_num = shengyu_num;
	}

	/**
	 * Declared after the other fields' accessors, but it is an ordinary field like them,
	 * defaulting to "".
	 */
	private String zhuanfa_money = "";

	public String getZhuanfa_money() {
		return zhuanfa_money;
	}

	public void setZhuanfa_money(String zhuanfa_money) {
		this.zhuanfa_money = zhuanfa_money;
	}
}
