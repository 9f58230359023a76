package com.rendavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Read-only bar showing a count against its max; the user cannot drag it.
 */
public class MySeekBar extends SeekBar {

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows count on the given bar.
	 */
	public void setBar(int count, MySeekBar seekBar) {
		// This sets the bar passed in, not this one. ProgressBar clamps the value to 0..max.
		seekBar.setProgress(count);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false ignores every touch, so the thumb can't be dragged.
		return false;
	}
}
