/*
 * Holds two SalaryBean lists, one for salary options and one for welfare options, each starting
 * empty and replaced whole by its setter.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * The salary and welfare options.
 */
public class SalaryTwo {
	private ArrayList<SalaryBean> salary = new ArrayList<SalaryBean>();
	private ArrayList<SalaryBean> welfare = new ArrayList<SalaryBean>();

	public ArrayList<SalaryBean> getSalary() {
		return salary;
	}

	public void setSalary(ArrayList<SalaryBean> salary) {
		this.salary = salary;
	}

	public ArrayList<SalaryBean> getWelfare() {
		return welfare;
	}

	public void setWelfare(ArrayList<SalaryBean> welfare) {
		this.welfare = welfare;
	}
}
