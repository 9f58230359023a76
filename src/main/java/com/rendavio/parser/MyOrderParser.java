package com.rendavio.parser;

import com.rendavio.bean.MyOrder;

/**
 * Reads the answer of getOrderList / getOrderCander: an order list.
 */
public class MyOrderParser extends BeanParser<MyOrder> {

	public MyOrderParser() {
		super(MyOrder.class);
	}
}
