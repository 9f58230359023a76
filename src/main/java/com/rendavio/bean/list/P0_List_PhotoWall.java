package com.rendavio.bean.list;

/**
 * One photo of the wall.
 */
public class P0_List_PhotoWall {
	private String id = "";
	private String pic = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
