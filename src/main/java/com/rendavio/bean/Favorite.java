/*
 * Wraps the favourites rows as a list that starts empty; setList replaces it with the caller's
 * list itself.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * getShouCangList answer.
 */
public class Favorite extends BaseBean {
	private ArrayList<FavoriteBean> list = new ArrayList<FavoriteBean>();

	public ArrayList<FavoriteBean> getList() {
		return list;
	}

	public void setList(ArrayList<FavoriteBean> list) {
		this.list = list;
	}
}
