/*
 * Describes one prop, either on sale in the getTools answer or held in the myTools answer. Every
 * field is a String that starts as "", including the id, tid, num and price, so numeric values
 * must be parsed by the reader. Unset fields read as empty strings rather than null.
 */
package com.rendavio.bean;

/**
 * One prop, on sale (getTools) or held (myTools).
 */
public class A16_PropsBean {
	private String id = "";
	private String tid = "";
	private String name = "";
	private String intro = "";
	private String pic = "";
	private String num = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * Declared after the other fields but still a String defaulting to "".
	 */
	private String price = "";

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
