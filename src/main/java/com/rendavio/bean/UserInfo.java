/*
 * Holds a user's profile as 26 string fields, each starting as "": identity and contact details,
 * shop name and end date, money figures, bank details, pay password, and notice_num, bbs_count,
 * bbs_sign, user_num, code and chance. Every getter returns the stored string and every setter
 * stores it unchanged, so no field is parsed or checked here.
 */
package com.rendavio.bean;

/**
 * A user's profile. Money figures (credit7, w_profit, price, zong) come as the server
 * writes them; paypw is "" while no pay password is set.
 */
public class UserInfo {
	private String uid = "";
	private String username = "";
	private String nickname = "";
	private String avatar = "";
	/**
	 * credit7 is text, so showing it needs no conversion but adding to or comparing it does; parse
	 * first and treat "" as unset.
	 */
	private String credit7 = "";
	private String mobile = "";
	private String gender = "";
	private String realname = "";
	private String location_text = "";
	private String shop_name = "";
	/**
	 * end_date is kept as the string given; any date comparison must parse it, and "" means none
	 * was set.
	 */
	private String end_date = "";
	private String w_profit = "";
	private String price = "";
	private String zong = "";
	/**
	 * name and card sit apart from username and realname; each has its own setter and nothing here
	 * copies one into another.
	 */
	private String name = "";
	private String card = "";
	private String bank_cate = "";
	/**
	 * bank_card is stored as given; any masking for display must happen where it is shown.
	 */
	private String bank_card = "";
	private String bank_log = "";
	/**
	 * A check for a set pay password must test for an empty string, not null; null appears only if
	 * setPaypw(null) is called.
	 */
	private String paypw = "";
	/**
	 * notice_num, bbs_count and user_num are counts held as text; badges built from them must
	 * parse and handle "".
	 */
	private String notice_num = "";
	private String bbs_count = "";
	private String bbs_sign = "";
	private String user_num = "";
	private String code = "";
	/**
	 * chance is text like the rest; any use as a number needs parsing first.
	 */
	private String chance = "";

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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCredit7() {
		return credit7;
	}

	public void setCredit7(String credit7) {
		this.credit7 = credit7;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getLocation_text() {
		return location_text;
	}

	public void setLocation_text(String location_text) {
		this.location_text = location_text;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getW_profit() {
		return w_profit;
	}

	public void setW_profit(String w_profit) {
		this.w_profit = w_profit;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getZong() {
		return zong;
	}

	public void setZong(String zong) {
		this.zong = zong;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getBank_cate() {
		return bank_cate;
	}

	public void setBank_cate(String bank_cate) {
		this.bank_cate = bank_cate;
	}

	public String getBank_card() {
		return bank_card;
	}

	public void setBank_card(String bank_card) {
		this.bank_card = bank_card;
	}

	public String getBank_log() {
		return bank_log;
	}

	public void setBank_log(String bank_log) {
		this.bank_log = bank_log;
	}

	public String getPaypw() {
		return paypw;
	}

	public void setPaypw(String paypw) {
		this.paypw = paypw;
	}

	public String getNotice_num() {
		return notice_num;
	}

	public void setNotice_num(String notice_num) {
		this.notice_num = notice_num;
	}

	public String getBbs_count() {
		return bbs_count;
	}

	public void setBbs_count(String bbs_count) {
		this.bbs_count = bbs_count;
	}

	public String getBbs_sign() {
		return bbs_sign;
	}

	public void setBbs_sign(String bbs_sign) {
		this.bbs_sign = bbs_sign;
	}

	public String getUser_num() {
		return user_num;
	}

	public void setUser_num(String user_num) {
		this.user_num = user_num;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getChance() {
		return chance;
	}

	public void setChance(String chance) {
		this.chance = chance;
	}
}
