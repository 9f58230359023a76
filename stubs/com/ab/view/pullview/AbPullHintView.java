// Stand-in for the AbAndroid library (not served by any registry): the hint row of a pull-to-refresh view, a progress
// spinner shown while loading and a line of text.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class AbPullHintView extends LinearLayout {
	private final ProgressBar progressBar;
	private final TextView hint;

	AbPullHintView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		addView(progressBar);
		hint = new TextView(context);
		hint.setPadding(padding, 0, 0, 0);
		addView(hint);
	}

	void setProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	void setState(String text, boolean loading) {
		hint.setText(text);
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
	}
}
