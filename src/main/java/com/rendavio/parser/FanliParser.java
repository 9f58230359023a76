package com.rendavio.parser;

import com.rendavio.bean.Fanli;

/**
 * Reads the answer of getFanli / setFanli: the shop discount.
 */
public class FanliParser extends BeanParser<Fanli> {

	public FanliParser() {
		super(Fanli.class);
	}
}
