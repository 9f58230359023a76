package com.fenrevio.citylist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The city list. Its fast-scroll index (the adapter's letters) is offered only outside search
 * mode, since search results are not grouped by letter.
 */
public class ContactListViewImpl extends ListView {

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This only toggles fast scroll. The letter headers are hidden separately through
	 * CityAdapter.setInSearchMode.
	 */
	public void setInSearchMode(boolean inSearchMode) {
		setFastScrollEnabled(!inSearchMode);
	}
}
