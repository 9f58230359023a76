/*
 * Builds one TextView per adapter page inside a horizontal LinearLayout and draws the underline,
 * indicator and dividers itself in onDraw. PageListener passes the pager's scroll position and
 * fraction into currentPosition and currentPositionOffset, which onDraw reads to slide the
 * indicator, and scrollToChild keeps the current tab in view. Layout and text setters go through
 * updateTabStyles, which loops over tabCount, so when called before setViewPager they only store
 * values that setViewPager later applies. Colour and size setters used by drawing only invalidate,
 * because onDraw reads those fields on every frame.
 */
package com.rendavio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs, one per page of a ViewPager, titled by its adapter's getPageTitle.
 * Tapping a tab shows its page; an indicator line under the tabs follows the pager's scrolling.
 * Style setters may be called before or after setViewPager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	/**
	 * Page at the left of the current scroll, updated on every scroll step.
	 */
	private int currentPosition = 0;
	/**
	 * Fraction from 0 to 1 of the way from currentPosition to the next page.
	 */
	private float currentPositionOffset = 0f;
	/**
	 * Page whose tab gets selectedTextColor; changes only when a page is selected.
	 */
	private int selectedPosition = 0;

	private Paint rectPaint;
	private Paint dividerPaint;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;

	private boolean shouldExpand = false;
	/**
	 * Gap in pixels kept to the left of the current tab when scrolling to it.
	 */
	private int scrollOffset;
	private int indicatorHeight;
	/** 0 means the indicator is as wide as the tab. */
	private int indicatorWidth = 0;
	private int underlineHeight;
	private int dividerPadding;
	private int dividerWidth;
	private int tabPadding;
	private int textSize;
	private int tabBackgroundResId = 0;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Makes the container at least as wide as this view, which the weighted layout of
		// shouldExpand needs.
		setFillViewport(true);
		// ViewGroups skip onDraw by default; this turns it back on so the lines get drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
		dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
		dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
		// Converted to pixels here and applied with COMPLEX_UNIT_PX, so the sp scaling happens
		// only once.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);
	}

	/**
	 * Builds the tabs from the pager's adapter, so the adapter must be set first.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any page change listener already set on the pager.
		pager.setOnPageChangeListener(new PageListener());
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		// Clearing first lets setViewPager be called again with a changed adapter without
		// duplicating tabs.
		tabsContainer.removeAllViews();
		// The pager needs an adapter by now, or this throws NullPointerException.
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, pager.getAdapter().getPageTitle(i));
		}
		updateTabStyles();
		// Posted because tab positions are all 0 until the tabs have been laid out.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(currentPosition, 0);
			}
		});
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting the page moves the pager, which reports back through PageListener to
				// move the indicator and recolour the tabs.
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tab);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// Expanded tabs have width 0 and weight 1, so they share the strip equally; otherwise
			// each wraps its text.
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			// setBackgroundResource(0) clears the background.
			tab.setBackgroundResource(tabBackgroundResId);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		// A tab's left edge, measured inside the container, is its scroll position plus the offset
		// within it.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Only tab 0 at rest stays flush left; otherwise scrollOffset is subtracted, for example a
		// tab at 400px with 104px gives 296. HorizontalScrollView clamps values past either end.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// the line under all tabs
		rectPaint.setColor(underlineColor);
		// Drawn across the container's full width, so it spans tabs that are scrolled out of view.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// the indicator under the current tab, moving towards the next one while scrolling
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Linear blend toward the next tab: with the current tab at 0..100, the next at
			// 100..180 and offset 0.25, the line runs from 25 to 120.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		if (indicatorWidth > 0) {
			float center = (lineLeft + lineRight) / 2;
			// A fixed width is centred on the blended span: 40px across 25..120 gives 52.5..92.5.
			lineLeft = center - indicatorWidth / 2f;
			lineRight = center + indicatorWidth / 2f;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// dividers between the tabs
		dividerPaint.setColor(dividerColor);
		// One divider after each tab except the last, inset by dividerPadding at top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// Scrolls by the same fraction of the current tab's width, so the strip moves with the
			// pager.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once scrolling settles, snaps exactly onto the selected tab, clearing any
				// leftover offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// Restyles every tab so only the new selection has the selected colour.
			updateTabStyles();
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Rebuilds the layout params of every existing tab.
		updateTabStyles();
	}

	/**
	 * The colour and size setters below take effect on the next onDraw.
	 */
	public void setDividerColor(int color) {
		this.dividerColor = color;
		invalidate();
	}

	public void setUnderlineColor(int color) {
		this.underlineColor = color;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setIndicatorColor(int color) {
		this.indicatorColor = color;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void setIndicatorWidth(int indicatorWidthPx) {
		this.indicatorWidth = indicatorWidthPx;
		invalidate();
	}

	/**
	 * Takes pixels, not sp.
	 */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public void setSelectedTextColor(int color) {
		this.selectedTextColor = color;
		updateTabStyles();
	}

	/**
	 * Background drawable resource of every tab; 0 means none.
	 */
	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}
}
