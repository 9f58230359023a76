package com.rendavio.parser;

import com.rendavio.bean.GetMoney;

/**
 * Reads the answer of getCashList: one month of withdrawals.
 */
public class GetMoneyParser extends BeanParser<GetMoney> {

	public GetMoneyParser() {
		super(GetMoney.class);
	}
}
