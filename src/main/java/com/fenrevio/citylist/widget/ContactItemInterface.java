package com.fenrevio.citylist.widget;

/**
 * An entry of the city list.
 */
public interface ContactItemInterface {
	/** Text whose first letter files the entry under an index letter (the pinyin). */
	String getItemForIndex();

	/** The name shown in the list. */
	String getDisplayInfo();

	/** The city's area id. */
	String getCityIdInfo();
}
