package com.rendavio.parser;

import com.rendavio.bean.ManageShop;

/**
 * Reads the answer of getProduct / get_recommend_products: a product list.
 */
public class ManageShopParser extends BeanParser<ManageShop> {

	public ManageShopParser() {
		super(ManageShop.class);
	}
}
