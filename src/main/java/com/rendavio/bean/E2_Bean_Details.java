/*
 * Carries a list of E2_List_DetailsBack rows and a type string beside the BaseBean fields.
 */
package com.rendavio.bean;

import com.rendavio.bean.list.E2_List_DetailsBack;

import java.util.ArrayList;

/**
 * getBacklist answer: the replies of a thread; type "1" = newest first.
 */
public class E2_Bean_Details extends BaseBean {
	/**
	 * Starts empty rather than null, so reading the list before any set gives zero rows.
	 */
	private ArrayList<E2_List_DetailsBack> list = new ArrayList<E2_List_DetailsBack>();
	private String type = "";

	public ArrayList<E2_List_DetailsBack> getList() {
		return list;
	}

	public void setList(ArrayList<E2_List_DetailsBack> list) {
		this.list = list;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
