package com.rendavio.bean;

import java.util.ArrayList;

/**
 * One month of the points ledger: the entries and the month's totals (in tenths).
 */
public class NewJifenData {
	private ArrayList<JifenBean> data = new ArrayList<JifenBean>();
	/**
	 * Totals in tenths, kept as text, so "125" means 12.5. Both start "", so check for empty
	 * before parsing.
	 */
	private String zeng_count = "";
	private String jian_count = "";

	public ArrayList<JifenBean> getData() {
		return data;
	}

	public void setData(ArrayList<JifenBean> data) {
		this.data = data;
	}

	public String getZeng_count() {
		return zeng_count;
	}

	public void setZeng_count(String zeng_count) {
		this.zeng_count = zeng_count;
	}

	public String getJian_count() {
		return jian_count;
	}

	public void setJian_count(String jian_count) {
		this.jian_count = jian_count;
	}
}
