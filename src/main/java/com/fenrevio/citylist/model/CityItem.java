/*
 * A city entry of the list, with values fixed at construction. The adapter sorts and groups rows
 * by nickName through getItemForIndex, shows fullName through getDisplayInfo, and getCityIdInfo
 * hands back cityId.
 */
package com.fenrevio.citylist.model;

import com.fenrevio.citylist.widget.ContactItemInterface;

/**
 * A city: its name, the name's pinyin (nickName) and its area id.
 */
public class CityItem implements ContactItemInterface {
	private String fullName;
	private String nickName;
	private String cityId;

	public CityItem(String fullName, String nickName, String cityId) {
		this.fullName = fullName;
		this.nickName = nickName;
		this.cityId = cityId;
	}

	public String getFullName() {
		return fullName;
	}

	public String getNickName() {
		return nickName;
	}

	@Override
	public String getItemForIndex() {
		return nickName;
	}

	@Override
	public String getDisplayInfo() {
		return fullName;
	}

	@Override
	public String getCityIdInfo() {
		return cityId;
	}
}
