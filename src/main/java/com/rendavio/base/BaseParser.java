package com.rendavio.base;

import org.json.JSONException;

/**
 * 数据解析类，解析response的http封包数据，生成对象，由子类继承，分别封装不同类型的对象，集合对象等。
 * 
 */
public abstract class BaseParser<T> {

	/**
	 * 解析JSON串，生成T对象
	 * @param jsonString
	 * @return parse 完成的对象
	 * @throws JSONException
	 */
	public abstract T parseJSON(String jsonString) throws JSONException;
}
