// Stand-in for the AbAndroid library (not served by any registry): a horizontal scroll view.
package com.ab.view.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class AbHorizontalScrollView extends HorizontalScrollView {

	public AbHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
