package com.rendavio.parser;

import com.rendavio.bean.Zhuanfa;

/**
 * Reads the answer of zhuanFaList: the share-to-earn shops.
 */
public class ZhuanFaListParser extends BeanParser<Zhuanfa> {

	public ZhuanFaListParser() {
		super(Zhuanfa.class);
	}
}
