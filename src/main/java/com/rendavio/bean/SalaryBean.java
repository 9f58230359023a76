package com.rendavio.bean;

/**
 * One salary or welfare option.
 */
public class SalaryBean {
	private String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
