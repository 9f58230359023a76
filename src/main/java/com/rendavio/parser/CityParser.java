package com.rendavio.parser;

import com.rendavio.bean.City;

/**
 * Reads the answer of getShi: the cities.
 */
public class CityParser extends BeanParser<City> {

	public CityParser() {
		super(City.class);
	}
}
