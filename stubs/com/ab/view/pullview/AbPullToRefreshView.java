// Stand-in for the AbAndroid library (not served by any registry): a vertical layout around one scrolling view (its child
// in the layout). Pulling down while that view is at its top, past the header's height, refreshes (the header listener);
// pulling up while it is at its bottom, past the footer's height, loads more (the footer listener). The header or footer
// stays shown until the app reports the refresh or load finished.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int IDLE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private static final int REFRESHING = 3;
	private static final int LOADING = 4;

	private final AbListViewHeader mHeaderView;
	private final AbListViewFooter mFooterView;
	private final int mTouchSlop;
	private View mContentView;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;
	private int mState = IDLE;
	private float mDownY;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = new AbListViewHeader(context);
		mFooterView = new AbListViewFooter(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContentView = getChildAt(0);
		mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public AbListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public AbListViewFooter getFooterView() {
		return mFooterView;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	public void onHeaderRefreshFinish() {
		setHeight(mHeaderView, 0);
		if (mState == REFRESHING) {
			mState = IDLE;
		}
	}

	public void onFooterLoadFinish() {
		setHeight(mFooterView, 0);
		if (mState == LOADING) {
			mState = IDLE;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
			return false;
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && startPull(event.getY() - mDownY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float pull = (event.getY() - mDownY) / 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			startPull(pull * 2);
			if (mState == PULL_DOWN) {
				setHeight(mHeaderView, (int) Math.max(0, pull));
				mHeaderView.setState(pull >= fullHeight(mHeaderView) ? "松开刷新" : "下拉刷新", false);
			} else if (mState == PULL_UP) {
				setHeight(mFooterView, (int) Math.max(0, -pull));
				mFooterView.setState(-pull >= fullHeight(mFooterView) ? "松开加载更多" : "上拉加载更多", false);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mState == PULL_DOWN) {
				if (pull >= fullHeight(mHeaderView)) {
					mState = REFRESHING;
					setHeight(mHeaderView, fullHeight(mHeaderView));
					mHeaderView.setState("正在刷新...", true);
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				} else {
					mState = IDLE;
					setHeight(mHeaderView, 0);
				}
			} else if (mState == PULL_UP) {
				if (-pull >= fullHeight(mFooterView)) {
					mState = LOADING;
					setHeight(mFooterView, fullHeight(mFooterView));
					mFooterView.setState("正在加载...", true);
					mOnFooterLoadListener.onFooterLoad(this);
				} else {
					mState = IDLE;
					setHeight(mFooterView, 0);
				}
			}
			return true;
		}
		return true;
	}

	// A pull starts when nothing is refreshing or loading, the finger has moved past the touch slop and the content
	// cannot scroll further that way.
	private boolean startPull(float dy) {
		if (mState != IDLE) {
			return false;
		}
		if (dy > mTouchSlop && mOnHeaderRefreshListener != null && !mContentView.canScrollVertically(-1)) {
			mState = PULL_DOWN;
			return true;
		}
		if (dy < -mTouchSlop && mOnFooterLoadListener != null && !mContentView.canScrollVertically(1)) {
			mState = PULL_UP;
			return true;
		}
		return false;
	}

	private int fullHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	private void setHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}
}
