package com.rendavio.bean;

/**
 * getRed answer; status 1, 2 or 3 picks the popup.
 */
public class Hongbao extends BaseBean {
	/**
	 * Starts null, so getList gives null until setList runs.
	 */
	private HB_Bean list = null;

	public HB_Bean getList() {
		return list;
	}

	public void setList(HB_Bean list) {
		this.list = list;
	}
}
