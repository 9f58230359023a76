package com.rendavio.parser;

import com.rendavio.bean.Cash;

/**
 * Reads the answer of getCashDetails: one withdrawal.
 */
public class CashParser extends BeanParser<Cash> {

	public CashParser() {
		super(Cash.class);
	}
}
