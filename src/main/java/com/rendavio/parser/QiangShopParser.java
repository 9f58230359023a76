package com.rendavio.parser;

import com.rendavio.bean.QiangShop;

/**
 * Reads the answer of getAllCouldShop: the shops that can be grabbed.
 */
public class QiangShopParser extends BeanParser<QiangShop> {

	public QiangShopParser() {
		super(QiangShop.class);
	}
}
