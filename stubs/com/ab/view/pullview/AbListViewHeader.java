// Stand-in for the AbAndroid library (not served by any registry): the header that a pull down reveals.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AbListViewHeader extends AbPullHintView {

	AbListViewHeader(Context context) {
		super(context);
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		setProgressBarDrawable(drawable);
	}
}
