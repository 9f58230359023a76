/*
 * Holds a list of NewCommonListBean and a second list, hot, of List_hote, each with a getter and
 * setter.
 */
package com.rendavio.bean;

import com.rendavio.openim.bean.List_hote;

import java.util.ArrayList;

public class NewCommonList extends BaseBean
{

	private ArrayList<NewCommonListBean> list = new ArrayList<NewCommonListBean>();
	/**
	 * Both lists start empty; the setters store the caller's reference directly rather than
	 * copying.
	 */
	private ArrayList<List_hote> hot = new ArrayList<List_hote>();

	public ArrayList<NewCommonListBean> getList()
	{
		return list;
	}

	public void setList(ArrayList<NewCommonListBean> list)
	{
		this.list = list;
	}

	public ArrayList<List_hote> getHot() {
		return hot;
	}

	public void setHot(ArrayList<List_hote> hot) {
		this.hot = hot;
	}
}
