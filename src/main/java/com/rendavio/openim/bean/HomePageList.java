/*
 * Response wrapper that carries one HomePageBean, null until set.
 */
package com.rendavio.openim.bean;

import com.rendavio.bean.BaseBean;

public class HomePageList extends BaseBean {
	private HomePageBean list = null;

	public HomePageBean getList() {
		return list;
	}

	public void setList(HomePageBean list) {
		this.list = list;
	}

}
