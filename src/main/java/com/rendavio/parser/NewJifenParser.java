package com.rendavio.parser;

import com.rendavio.bean.NewJifen;

/**
 * Reads the answer of getNewCreditLog: one month of the points ledger.
 */
public class NewJifenParser extends BeanParser<NewJifen> {

	public NewJifenParser() {
		super(NewJifen.class);
	}
}
