package com.rendavio.parser;

import com.rendavio.bean.MainRecruitShop;

/**
 * Reads the answer of newJobs: recruiting shops with their jobs.
 */
public class MainRecruitShopParser extends BeanParser<MainRecruitShop> {

	public MainRecruitShopParser() {
		super(MainRecruitShop.class);
	}
}
