/*
 * A ScrollView that takes over a touch gesture only when the movement is mainly vertical, leaving
 * sideways drags to child views.
 */
package com.rendavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollViews extends ScrollView {
	private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());
	private boolean canScroll = true;
	View.OnTouchListener mGestureListener;
	
	public MyScrollViews(Context context,  AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			canScroll = true;
		}
		// Both must agree. The detector sees only the events that the ScrollView would itself
		// intercept.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Once a drag is seen as sideways, for example distanceX 12 against distanceY 5,
			// canScroll stays false until ACTION_UP resets it.
			if (canScroll) {
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					canScroll = true;
				} else {
					canScroll = false;
				}
			}
			return canScroll;
		}
	}

}
