package com.rendavio.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView showing its image fitted and centred, which a pinch zooms (up to 3x, never below the
 * fitted size) and a drag moves while zoomed. While zoomed the parent (a pager) does not take
 * the drag.
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 3f;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mRect = new RectF();
	private final float[] mValues = new float[9];
	private ScaleGestureDetector mScaleDetector;
	private float mLastX;
	private float mLastY;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						if (scale * factor < 1f) {
							factor = 1f / scale;
						} else if (scale * factor > MAX_SCALE) {
							factor = MAX_SCALE / scale;
						}
						mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						applyMatrix();
						return true;
					}
				});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		mSuppMatrix.reset();
		updateBaseMatrix();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		updateBaseMatrix();
		return changed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mScaleDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mLastY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Go on from the finger that stays down.
			int index = ev.getActionIndex() == 0 ? 1 : 0;
			mLastX = ev.getX(index);
			mLastY = ev.getY(index);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mScaleDetector.isInProgress() && getScale() > 1f) {
				mSuppMatrix.postTranslate(ev.getX() - mLastX, ev.getY() - mLastY);
				applyMatrix();
			}
			mLastX = ev.getX();
			mLastY = ev.getY();
			break;
		}
		return true;
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	private void updateBaseMatrix() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		mBaseMatrix.setRectToRect(
				new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		applyMatrix();
	}

	/**
	 * Keeps the image centred along a side where it is smaller than the view, and without a gap
	 * at the edges along a side where it is larger, then shows it.
	 */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mDrawMatrix.mapRect(mRect);
		float dx = offset(mRect.left, mRect.right, getWidth());
		float dy = offset(mRect.top, mRect.bottom, getHeight());
		mSuppMatrix.postTranslate(dx, dy);
		mDrawMatrix.postTranslate(dx, dy);
		setImageMatrix(mDrawMatrix);
	}

	private float offset(float start, float end, int viewSize) {
		if (end - start <= viewSize) {
			return (viewSize - (end - start)) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < viewSize) {
			return viewSize - end;
		}
		return 0;
	}
}
