/*
 * Turns the current drawable into a bitmap, caching it per drawable object, and paints it through
 * a BitmapShader onto a circle. onDraw does not call super, so ImageView's own drawing is skipped
 * and only the circle appears.
 */
package com.rendavio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image cropped to the largest centred circle (the image is scaled to
 * cover the circle, as centerCrop does).
 */
public class CircleImageView extends ImageView {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();
	/**
	 * The drawable mBitmap was made from, compared by identity to decide when to rebuild.
	 */
	private Drawable mSourceDrawable;
	private Bitmap mBitmap;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable != mSourceDrawable) {
			mSourceDrawable = drawable;
			mBitmap = toBitmap(drawable);
		}
		if (mBitmap == null) {
			return;
		}
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int width = getWidth() - left - getPaddingRight();
		int height = getHeight() - top - getPaddingBottom();
		// Takes the larger ratio so both sides cover the area. For example, with a 100x100 area
		// and a 200x100 bitmap, scale is max(0.5, 1) = 1.
		float scale = Math.max(width / (float) mBitmap.getWidth(), height / (float) mBitmap.getHeight());
		mShaderMatrix.setScale(scale, scale);
		// Centres the scaled bitmap in the padded area; in that example the x shift is (100 - 200)
		// / 2 = -50, which crops 50px off each side.
		mShaderMatrix.postTranslate(left + (width - mBitmap.getWidth() * scale) / 2f,
				top + (height - mBitmap.getHeight() * scale) / 2f);
		// CLAMP repeats the edge pixels wherever the circle reaches past the bitmap.
		BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mShaderMatrix);
		mPaint.setShader(shader);
		// The radius is half the shorter side, so a non-square area gets the largest circle that
		// fits.
		canvas.drawCircle(left + width / 2f, top + height / 2f, Math.min(width, height) / 2f, mPaint);
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable's own bitmap is used directly, without copying.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size, such as a ColorDrawable, are rendered at the view's
		// size instead.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		// Before layout the view size is 0, so this returns null and onDraw draws nothing.
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
