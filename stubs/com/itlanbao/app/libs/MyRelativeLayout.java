// Stand-in for the itlanbao library (not served by any registry): a relative layout (the app only declares one).
package com.itlanbao.app.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
