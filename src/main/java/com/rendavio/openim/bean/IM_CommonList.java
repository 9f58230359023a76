/*
 * Response wrapper holding a user list and a hot list; both start as empty lists, so the getters
 * return non-null until a setter replaces them with null.
 */
package com.rendavio.openim.bean;

import com.rendavio.bean.BaseBean;

import java.util.ArrayList;

public class IM_CommonList extends BaseBean {
	private ArrayList<IM_CommonListBean> list = new ArrayList<IM_CommonListBean>();
	private ArrayList<List_hote> hot = new ArrayList<List_hote>();

	public ArrayList<List_hote> getHot() {
		return hot;
	}

	public void setHot(ArrayList<List_hote> hot) {
		this.hot = hot;
	}

	public ArrayList<IM_CommonListBean> getList() {
		return list;
	}

	public void setList(ArrayList<IM_CommonListBean> list) {
		this.list = list;
	}

}
