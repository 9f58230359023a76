// Stand-in for the android-viewbadger library (not served by any registry): a badge text (the app only declares one).
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
