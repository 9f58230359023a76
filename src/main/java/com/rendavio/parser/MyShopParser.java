package com.rendavio.parser;

import com.rendavio.bean.MyShop;

/**
 * Reads the answer of getMyShop: the shops I hold.
 */
public class MyShopParser extends BeanParser<MyShop> {

	public MyShopParser() {
		super(MyShop.class);
	}
}
