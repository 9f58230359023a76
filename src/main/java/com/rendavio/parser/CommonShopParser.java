package com.rendavio.parser;

import com.rendavio.bean.CommonShop;

/**
 * Reads the answer of getCidShops / getSoldShop: a shop list.
 */
public class CommonShopParser extends BeanParser<CommonShop> {

	public CommonShopParser() {
		super(CommonShop.class);
	}
}
