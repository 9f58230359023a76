package com.rendavio.widget.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items revealed when a row of a PullToRefreshSwipeMenuListView is swiped left, in the order
 * they were added (left to right); an item's index in this list is the index reported on a tap.
 */
public class SwipeMenu {
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		// The live list, not a copy: adding to or removing from it changes this menu.
		return mItems;
	}
}
