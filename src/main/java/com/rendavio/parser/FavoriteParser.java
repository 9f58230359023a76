package com.rendavio.parser;

import com.rendavio.bean.Favorite;

/**
 * Reads the answer of getShouCangList: my favourite shops.
 */
public class FavoriteParser extends BeanParser<Favorite> {

	public FavoriteParser() {
		super(Favorite.class);
	}
}
