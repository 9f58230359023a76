// Stand-in for the NumberProgressBar library (served only as sources, no classes): a thin progress bar with the percentage
// written at the end of the reached part.
package com.daimajia.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The reached bar spans the progress/max share of the width left after the text and its two gaps,
 * and the text is progress*100/max in whole numbers.
 */
public class NumberProgressBar extends View {
	private static final int REACHED_COLOR = 0xFFFF8A00;
	private static final int UNREACHED_COLOR = 0xFFCCCCCC;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float barHeight;
	private final float gap;
	private int max = 100;
	private int progress;

	/**
	 * The attrs go only to View; unlike the library, this stub reads no XML attributes for max,
	 * progress, colors or sizes.
	 */
	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
		barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = progress * 100 / max + "%";
		float textWidth = paint.measureText(text);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2f;
		float reachedEnd = left + (right - left - textWidth - 2 * gap) * progress / max;
		paint.setColor(REACHED_COLOR);
		canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, paint);
		canvas.drawText(text, reachedEnd + gap, centerY - (paint.descent() + paint.ascent()) / 2, paint);
		paint.setColor(UNREACHED_COLOR);
		canvas.drawRect(reachedEnd + textWidth + 2 * gap, centerY - barHeight / 2, right, centerY + barHeight / 2, paint);
	}
}
