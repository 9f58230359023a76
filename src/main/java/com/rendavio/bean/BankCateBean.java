/*
 * Describes one bank by its name, which defaults to "".
 */
package com.rendavio.bean;

/**
 * One bank.
 */
public class BankCateBean {
	private String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
