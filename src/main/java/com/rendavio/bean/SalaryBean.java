package com.rendavio.bean;

/**
 * One salary or welfare option: a name, as a bank is.
 */
public class SalaryBean extends BankCateBean {
}
