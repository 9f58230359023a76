/*
 * A ViewPager fills the view and a LinearLayout of dot views sits at the bottom centre. One
 * Handler runnable moves the pager forward and posts itself again, so advancing repeats until its
 * callbacks are removed. Page changes from swipes or from the runnable reach updateIndicators
 * through the pager's page listener. setImageResources must be called before any page can show,
 * and the listener it receives is called for every page built and every tap.
 */
package com.rendavio.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Banner: a pager of images with a row of dots, moving on to the next image every few seconds
 * while cycling runs (startImageCycle / pushImageCycle). Loading an image into its view and
 * handling a tap are left to the listener.
 */
public class ImageCycleView extends FrameLayout {
	/**
	 * Milliseconds between automatic page changes.
	 */
	private static final long CYCLE_DELAY = 3000;
	/**
	 * White at alpha 0x80, about half transparent, for the dots that are not selected.
	 */
	private static final int DOT_COLOR = 0x80FFFFFF;
	private static final int DOT_SELECTED_COLOR = 0xFFFFFFFF;

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(int position, View imageView);
	}

	private ViewPager mViewPager;
	private LinearLayout mIndicatorGroup;
	private ArrayList<String> mImageUrls = new ArrayList<String>();
	private ImageCycleViewListener mListener;
	/**
	 * Created on the constructing thread, normally the main thread, so the cycle task runs there
	 * too.
	 */
	private Handler mHandler = new Handler();
	private Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			// With 0 or 1 images there is nothing to move to, but the task still posts itself
			// again.
			if (mImageUrls.size() > 1) {
				// Wraps around after the last image: with 3 images, page 2 goes to (2 + 1) % 3 =
				// 0.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageUrls.size());
			}
			mHandler.postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		// setOnPageChangeListener replaces any earlier listener; this one keeps the dots in step
		// with every page change.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicators(position);
			}
		});
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mIndicatorGroup = new LinearLayout(context);
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		indicatorParams.bottomMargin = dp2px(8);
		addView(mIndicatorGroup, indicatorParams);
	}

	/**
	 * Shows the given images from the first one and (re)starts cycling.
	 */
	public void setImageResources(ArrayList<String> imageUrls, ImageCycleViewListener listener) {
		// Copied, so later edits to the caller's list cannot change the page count under the
		// adapter.
		mImageUrls = new ArrayList<String>(imageUrls);
		mListener = listener;
		// Removes the old dots so each call builds exactly one dot per image.
		mIndicatorGroup.removeAllViews();
		int size = dp2px(6);
		int margin = dp2px(3);
		for (int i = 0; i < mImageUrls.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(size, size);
			dotParams.leftMargin = margin;
			dotParams.rightMargin = margin;
			mIndicatorGroup.addView(dot, dotParams);
		}
		// A new adapter each call makes the pager rebuild every page from the new list.
		mViewPager.setAdapter(new CyclePagerAdapter());
		mViewPager.setCurrentItem(0);
		// Highlights the first dot directly instead of relying on the page listener.
		updateIndicators(0);
		startImageCycle();
	}

	public void startImageCycle() {
		// Removing first keeps a single pending task; two would advance the pager twice per
		// period.
		mHandler.removeCallbacks(mCycleTask);
		mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
	}

	/**
	 * Stops cycling.
	 */
	public void pushImageCycle() {
		mHandler.removeCallbacks(mCycleTask);
	}

	/**
	 * Cycling pauses while a finger is on the banner.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Pauses cycling when a finger goes down on any child.
			pushImageCycle();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// UP or CANCEL restarts cycling, even if pushImageCycle had stopped it before the
			// touch.
			startImageCycle();
		}
		// The event still goes on to the pager and images, so swipes and taps keep working.
		return super.dispatchTouchEvent(ev);
	}

	private void updateIndicators(int selected) {
		for (int i = 0; i < mIndicatorGroup.getChildCount(); i++) {
			// A new oval drawable is made for every dot on each call, so each dot gets its own
			// colour.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selected ? DOT_SELECTED_COLOR : DOT_COLOR);
			mIndicatorGroup.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	/**
	 * Truncates toward zero: at density 1.5, 6dp gives 9px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private class CyclePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// One page per image, with no extra pages for wrapping; the wrap is done by the cycle
			// task.
			return mImageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is final, so each page reports its own index; mListener must be
					// non-null here and in displayImage.
					mListener.onImageClick(position, v);
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Called after the view is in the container, so the listener loads into an attached
			// view.
			mListener.displayImage(mImageUrls.get(position), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// object is the ImageView returned by instantiateItem.
			container.removeView((View) object);
		}
	}
}
