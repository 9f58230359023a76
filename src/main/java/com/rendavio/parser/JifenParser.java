package com.rendavio.parser;

import com.rendavio.bean.Jifen;

/**
 * Reads the answer of getCreditLog: the points log.
 */
public class JifenParser extends BeanParser<Jifen> {

	public JifenParser() {
		super(Jifen.class);
	}
}
