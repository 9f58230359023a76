/*
 * Describes one daily task with a picture, info and content, all Strings defaulting to "" so that
 * unset fields read as empty.
 */
package com.rendavio.bean;

/**
 * One daily task.
 */
public class A18_DailyTaskBean {
	private String pic = "";
	private String info = "";
	private String content = "";

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
