package com.rendavio.widget.swipemenulistview;

/**
 * Fills the menu of each swipeable row.
 */
public interface SwipeMenuCreator {
	/**
	 * Adds this row's items to the given menu with addMenuItem, left to right.
	 */
	void create(SwipeMenu menu);
}
