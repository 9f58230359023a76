package com.rendavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Flow layout for labels added without margins: keeps a 10dp gap between labels and between rows.
 */
public class BGAFlowLayout extends XCFlowLayout {

	public BGAFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// These are set after super so they replace the parent's gaps.
		horizontalGap = dp2px(context, 10);
		verticalGap = dp2px(context, 10);
	}

	/**
	 * The value is truncated: 10dp is 15px at density 1.5 and 27px at 2.75.
	 */
	public static int dp2px(Context context, float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
				context.getResources().getDisplayMetrics());
	}
}
