/*
 * Holds a count string, two int profit values and a list of MyShopBean, all public and also behind
 * getters and setters.
 */
package com.rendavio.bean;

import java.util.ArrayList;

public class MyShopData {
	/**
	 * count starts empty, both ints at 0 and data as an empty list, so reads before filling never
	 * hit null.
	 */
	public String count = "";
	public int profit = 0;
	public int profit_a = 0;
	public ArrayList<MyShopBean> data = new ArrayList<MyShopBean>();
	public int getProfit_a() {
		return profit_a;
	}
	public void setProfit_a(int profit_a) {
		this.profit_a = profit_a;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public int getProfit() {
		return profit;
	}
	public void setProfit(int profit) {
		this.profit = profit;
	}
	public ArrayList<MyShopBean> getData() {
		return data;
	}
	public void setData(ArrayList<MyShopBean> data) {
		this.data = data;
	}
}
