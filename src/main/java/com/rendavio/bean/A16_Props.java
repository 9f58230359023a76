/*
 * Carries the getTools answer on top of the BaseBean status/message envelope: a banner picture, a
 * count string and the list of props on sale. The fields start as "" and as an empty list, so
 * getters return non-null values unless a setter stores null.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * getTools answer: banner, count and the props on sale.
 */
public class A16_Props extends BaseBean {
	private String top_pic = "";
	private String number = "";
	/**
	 * Each entry is an A16_PropsBean, the same type that A17_PropsBag uses for held props.
	 */
	private ArrayList<A16_PropsBean> list = new ArrayList<A16_PropsBean>();

	public String getTop_pic() {
		return top_pic;
	}

	public void setTop_pic(String top_pic) {
		this.top_pic = top_pic;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public ArrayList<A16_PropsBean> getList() {
		return list;
	}

	public void setList(ArrayList<A16_PropsBean> list) {
		this.list = list;
	}
}
