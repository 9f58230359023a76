package com.rendavio.parser;

import com.rendavio.bean.BankCate;

/**
 * Reads the answer of getBankCate: the banks a card can be bound to.
 */
public class BankCateParser extends BeanParser<BankCate> {

	public BankCateParser() {
		super(BankCate.class);
	}
}
