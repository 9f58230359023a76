package com.rendavio.bean.list;

/**
 * One video thread of a grid.
 */
public class E1_List_Videos {
	private String tid = "";
	private String pic = "";
	private String content = "";
	private String username = "";
	private String z_num = "";

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getZ_num() {
		return z_num;
	}

	public void setZ_num(String z_num) {
		this.z_num = z_num;
	}
}
