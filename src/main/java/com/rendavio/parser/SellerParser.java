package com.rendavio.parser;

import com.rendavio.bean.Seller;

/**
 * Reads the answer of getSeller: a shop's detail.
 */
public class SellerParser extends BeanParser<Seller> {

	public SellerParser() {
		super(Seller.class);
	}
}
