package com.rendavio.parser;

import com.rendavio.bean.CheckOrder;

/**
 * Reads the answer of useOrder: the order a seller has just checked.
 */
public class CheckOrderParser extends BeanParser<CheckOrder> {

	public CheckOrderParser() {
		super(CheckOrder.class);
	}
}
