// Stand-in for the PinterestLikeAdapterView library (not served by any registry): a list laid out in two columns.
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MultiColumnListView extends GridView {

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Items fill aligned rows here, not the library's staggered columns.
		setNumColumns(2);
	}
}
