/*
 * Holds three public text fields that also have getters and setters, so writes can bypass the
 * setters entirely.
 */
package com.rendavio.bean;

public class FanliBean {
	/**
	 * rebate_num and count_num share one fixed default, while rebate_ratio starts at "0".
	 */
	public String rebate_num = "220";
	public String rebate_ratio = "0";
	public String count_num = "220";
	public String getRebate_num() {
		return rebate_num;
	}
	public void setRebate_num(String rebate_num) {
		this.rebate_num = rebate_num;
	}
	public String getRebate_ratio() {
		return rebate_ratio;
	}
	public void setRebate_ratio(String rebate_ratio) {
		this.rebate_ratio = rebate_ratio;
	}
	public String getCount_num() {
		return count_num;
	}
	public void setCount_num(String count_num) {
		this.count_num = count_num;
	}
	
	
}
