// Stand-in for the AbAndroid library (not served by any registry): the footer that a pull up at the bottom reveals.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AbListViewFooter extends AbPullHintView {

	AbListViewFooter(Context context) {
		super(context);
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		setProgressBarDrawable(drawable);
	}
}
