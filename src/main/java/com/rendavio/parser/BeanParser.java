package com.rendavio.parser;

import com.alibaba.fastjson.JSON;
import com.rendavio.base.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parsing shared by every parser of this package: org.json reads the answer as one JSON
 * object (anything else throws JSONException, as BaseParser declares), then fastjson fills the
 * bean by its property names (getShop_name reads "shop_name").
 */
public abstract class BeanParser<T> extends BaseParser<T> {

	private final Class<T> type;

	protected BeanParser(Class<T> type) {
		this.type = type;
	}

	@Override
	public T parseJSON(String jsonString) throws JSONException {
		return JSON.parseObject(new JSONObject(jsonString).toString(), type);
	}
}
