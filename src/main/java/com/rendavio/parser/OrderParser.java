package com.rendavio.parser;

import com.rendavio.bean.Order;

/**
 * Reads the answer of getOrderNum: the order just paid.
 */
public class OrderParser extends BeanParser<Order> {

	public OrderParser() {
		super(Order.class);
	}
}
