/*
 * Holds a count_money int starting at 0 and a list of GetMoneyData starting empty; both fields are
 * public as well as having accessors.
 */
package com.rendavio.bean;

import java.util.ArrayList;

public class GetMoneyBean {
	public int count_money = 0;
	
	public ArrayList<GetMoneyData> data = new ArrayList<GetMoneyData>();

	public int getCount_money() {
		return count_money;
	}

	public void setCount_money(int count_money) {
		this.count_money = count_money;
	}

	public ArrayList<GetMoneyData> getData() {
		return data;
	}

	public void setData(ArrayList<GetMoneyData> data) {
		this.data = data;
	}
}
