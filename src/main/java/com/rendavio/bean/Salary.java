/*
 * Wraps one SalaryTwo as list; it is null until setList is called.
 */
package com.rendavio.bean;

/**
 * getSalary answer.
 */
public class Salary extends BaseBean {
	private SalaryTwo list = null;

	public SalaryTwo getList() {
		return list;
	}

	public void setList(SalaryTwo list) {
		this.list = list;
	}
}
