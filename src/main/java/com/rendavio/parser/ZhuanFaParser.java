package com.rendavio.parser;

import com.rendavio.bean.ZhuanFa_Two;

/**
 * Reads the answer of get_two_shop: the two share-task shops of the home page.
 */
public class ZhuanFaParser extends BeanParser<ZhuanFa_Two> {

	public ZhuanFaParser() {
		super(ZhuanFa_Two.class);
	}
}
