/*
 * Wraps the photo wall rows as a P0_List_PhotoWall list that starts empty, so getList is not null
 * unless setList(null) is called.
 */
package com.rendavio.bean;

import com.rendavio.bean.list.P0_List_PhotoWall;

import java.util.ArrayList;

/**
 * getPiclist answer.
 */
public class P0_Bean_PhotoWall extends BaseBean {
	private ArrayList<P0_List_PhotoWall> list = new ArrayList<P0_List_PhotoWall>();

	public ArrayList<P0_List_PhotoWall> getList() {
		return list;
	}

	public void setList(ArrayList<P0_List_PhotoWall> list) {
		this.list = list;
	}
}
