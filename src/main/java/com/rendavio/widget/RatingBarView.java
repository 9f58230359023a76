package com.rendavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars. When clickable, a tap on the n-th star fills stars 1..n and reports the
 * rating n together with the bound object.
 */
public class RatingBarView extends LinearLayout {
	private static final int STAR_COUNT = 5;
	private static final int STAR_ON_COLOR = 0xFFFFA500;
	private static final int STAR_OFF_COLOR = 0xFFCCCCCC;

	public interface OnRatingListener {
		void onRating(Object bindObject, int RatingScore);
	}

	private boolean mClickable;
	private Object bindObject;
	private OnRatingListener onRatingListener;

	public RatingBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < STAR_COUNT; i++) {
			TextView star = new TextView(context);
			star.setText("★");
			star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
			star.setTextColor(STAR_OFF_COLOR);
			star.setPadding(4, 0, 4, 0);
			final int rating = i + 1;
			star.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClickable) {
						setStar(rating);
						if (onRatingListener != null) {
							onRatingListener.onRating(bindObject, rating);
						}
					}
				}
			});
			addView(star);
		}
	}

	public void setmClickable(boolean clickable) {
		mClickable = clickable;
	}

	public void setBindObject(Object bindObject) {
		this.bindObject = bindObject;
	}

	public void setOnRatingListener(OnRatingListener onRatingListener) {
		this.onRatingListener = onRatingListener;
	}

	private void setStar(int rating) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i < rating ? STAR_ON_COLOR : STAR_OFF_COLOR);
		}
	}
}
