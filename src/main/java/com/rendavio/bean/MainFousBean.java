package com.rendavio.bean;

/**
 * One banner; type 1 opens url, 2 adds the key, 3 adds device and key.
 */
public class MainFousBean {
	private String pic = "";
	private String url = "";
	/**
	 * An int that starts at 0, which is none of 1, 2 or 3, so an unset banner matches no listed
	 * action.
	 */
	private int type = 0;
	private String info = "";

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
