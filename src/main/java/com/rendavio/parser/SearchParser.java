package com.rendavio.parser;

import com.rendavio.bean.Search;

/**
 * Reads the answer of getzhou_info / getzhou_list / getzhou: nearby shops.
 */
public class SearchParser extends BeanParser<Search> {

	public SearchParser() {
		super(Search.class);
	}
}
