package com.rendavio.parser;

import com.rendavio.bean.Salary;

/**
 * Reads the answer of getSalary: the salary and welfare options.
 */
public class SalaryParser extends BeanParser<Salary> {

	public SalaryParser() {
		super(Salary.class);
	}
}
