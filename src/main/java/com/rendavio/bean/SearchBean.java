package com.rendavio.bean;

/**
 * A nearby shop: the shop row plus its position and category (cid "1".."8").
 */
public class SearchBean extends NewCommonListBean {
	/**
	 * wd and jd hold the position as text, so parse them before use. cid starts "", which is
	 * outside "1".."8".
	 */
	private String wd = "";
	private String jd = "";
	private String cid = "";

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

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
}
