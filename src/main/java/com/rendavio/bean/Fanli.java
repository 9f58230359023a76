/*
 * Wraps one FanliBean as list; it is null until setList runs.
 */
package com.rendavio.bean;

/**
 * getFanli/setFanli answer.
 */
public class Fanli extends BaseBean {
	private FanliBean list = null;

	public FanliBean getList() {
		return list;
	}

	public void setList(FanliBean list) {
		this.list = list;
	}
}
