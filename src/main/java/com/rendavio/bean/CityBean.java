/*
 * Describes one city by its name and its areaid, both Strings defaulting to "".
 */
package com.rendavio.bean;

/**
 * One city.
 */
public class CityBean {
	private String name = "";
	private String areaid = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
}
