/*
 * Grows a header above the rows and a footer below them as the finger drags, then settles them
 * with one Scroller. The header's visible size is its container's layout height and the footer's
 * is its content's bottom margin. onTouchEvent changes them by finger travel over OFFSET_RADIO,
 * and on release starts a refresh or load and a scroll back, which computeScroll applies step by
 * step. mPullRefreshing and mPullLoading stay set until stopRefresh or stopLoadMore and block a
 * second start meanwhile.
 */
package com.rendavio.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.rendavio.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-down refresh header and a load-more footer. The refresh header is the
 * first header, so rows of the caller's adapter start at list position 1 (after any headers the
 * caller adds). A pull-down past the header's height starts a refresh, a pull-up past the footer
 * or a tap on the footer starts a load; both stay on until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {
	/**
	 * Hint states: NORMAL below the threshold, READY when a release would start a refresh or load,
	 * LOADING while one runs.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * Which view the shared Scroller drives; starting a scroll back of one replaces a running one
	 * of the other.
	 */
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/** Pull distance in dp past which a release at the bottom loads more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** Finger travel per pixel the header or footer grows by. */
	private static final float OFFSET_RADIO = 1.8f;

	public interface IXListViewListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	private IXListViewListener mListViewListener;
	private int mListenerId;
	private Scroller mScroller;
	private int mScrollBack;
	/**
	 * Raw Y of the last event; -1 means no gesture is tracked and the next event reseeds it.
	 */
	private float mLastY = -1;

	private LinearLayout mHeaderContainer;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	/**
	 * Read from the content's layout; a release above it starts a refresh, and a running refresh
	 * holds the header open at it.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private int mPullLoadMoreDelta;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// For example, 100 px at a density of 2.
		mPullLoadMoreDelta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				PULL_LOAD_MORE_DELTA, getResources().getDisplayMetrics());
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.widget_xlistview_header, this, false);
		mHeaderContainer = (LinearLayout) header.findViewById(R.id.widget_xlv_header_container);
		mHeaderContent = header.findViewById(R.id.widget_xlv_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.widget_xlv_header_hint);
		mHeaderTime = (TextView) header.findViewById(R.id.widget_xlv_header_time);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.widget_xlv_header_progress);
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		// Not selectable, so it never reaches the caller's item click listener.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.widget_xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.widget_xlv_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.widget_xlv_footer_hint);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.widget_xlv_footer_progress);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap loads only when loading is enabled and none runs.
				if (mEnablePullLoad && !mPullLoading) {
					startLoadMore();
				}
			}
		});
		addFooterView(footer, null, false);
		// Hidden, taking no space, until the caller enables loading.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener l, int id) {
		mListViewListener = l;
		mListenerId = id;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE keeps the header's space; with the flag off, moves no longer open it.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	public void stopRefresh() {
		// Clearing the flag first makes resetHeaderHeight close the header to 0 rather than hold
		// it open.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/**
	 * Shows the current time as the header's last refresh time.
	 */
	public void setRefreshTime() {
		showRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	protected void showRefreshTime(String time) {
		mHeaderTime.setText("上次更新时间：" + time);
	}

	/** Called when a pull starts a refresh. */
	protected void dispatchRefresh() {
		// Without a listener the refresh still stays on until stopRefresh.
		if (mListViewListener != null) {
			mListViewListener.onRefresh(mListenerId);
		}
	}

	/** Called when a pull or a footer tap starts a load. */
	protected void dispatchLoadMore() {
		if (mListViewListener != null) {
			mListViewListener.onLoadMore(mListenerId);
		}
	}

	private void startLoadMore() {
		// Set before dispatching, so a listener calling stopLoadMore inside onLoadMore finds it
		// set and resets the footer.
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		dispatchLoadMore();
	}

	private void setHeaderState(int state) {
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_READY) {
			mHeaderHint.setText("松开刷新数据");
		} else if (state == STATE_LOADING) {
			mHeaderHint.setText("正在加载...");
		} else {
			mHeaderHint.setText("下拉刷新");
		}
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		// Clamped at 0, so dragging an open header up never gives a negative height.
		lp.height = Math.max(height, 0);
		mHeaderContainer.setLayoutParams(lp);
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(margin, 0);
		mFooterContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// For example, full height 60, visible 50 and delta 20 give 70, which is above 60, so
		// READY; a running refresh keeps its LOADING hint.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps position 0, the header, at the top while it grows.
		setSelection(0);
	}

	/**
	 * Scrolls the header back: fully closed, or to its full height while a refresh runs.
	 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		// A closed header, or a refreshing one not above full height, stays as it is.
		if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
		mScrollBack = SCROLL_BACK_HEADER;
		// For example, refreshing at 100 with full height 60 scrolls by -40; invalidate makes
		// computeScroll apply the steps.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int margin = getFooterBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// Judged on the unclamped sum: margin 80 plus 30 is 110, above a 100 px threshold, so
			// READY.
			setFooterState(margin > mPullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(margin);
	}

	private void resetFooterHeight() {
		int margin = getFooterBottomMargin();
		if (margin > 0) {
			mScrollBack = SCROLL_BACK_FOOTER;
			mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			// Seeds the position when the down event was missed, so the first move gives a delta
			// of 0.
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top the header takes the move if it is open or the finger moves down; it wins
			// over the footer when both show.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// The last position being visible means the bottom of the list shows; an upward
				// move adds to the footer's margin, so 18 px up adds 10.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A release with the header above full height starts one refresh.
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					dispatchRefresh();
				}
				// Runs either way: closes the header, or settles a refreshing one at full height.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				if (mEnablePullLoad && !mPullLoading
						&& getFooterBottomMargin() > mPullLoadMoreDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// True while an animation runs; each step applies its Y and posts another redraw until it
		// ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLL_BACK_HEADER) {
				setHeaderVisibleHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}
}
