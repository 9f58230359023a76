/*
 * Shows a three-tab nearby list: a ViewPager of list fragments joined to a PagerSlidingTabStrip
 * whose titles come from the static titles array. onCreateView inflates the layout into mView, and
 * onViewCreated then runs initView, which needs mView and dm before it can bind the adapter and
 * style the tabs. The inner adapter takes its page count and titles from the array and maps
 * positions 0 to 2 onto three list fragment classes.
 */
package com.rendavio.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendavio.R;
import com.rendavio.activity.near.B03_NearListFragment1;
import com.rendavio.activity.near.B03_NearListFragment2;
import com.rendavio.activity.near.B03_NearListFragment3;
import com.rendavio.base.BaseFragment;
import com.rendavio.widget.PagerSlidingTabStrip;

/**
 * 附近功能的列表界面
 */
public class NewNearFragment extends BaseFragment {
	private View mView;
	/**
	 * Array order sets tab order and its length sets the page count; getItem handles only
	 * positions 0 to 2, so any extra title gets a null page.
	 */
	static String[] titles = new String[] { "附近商铺", "返现额度排行", "返现比例排行" };
	 ViewPager pager;
	 PagerSlidingTabStrip tabs;
	/**
	 * Used to convert dp and sp sizes to pixels in setTabsValue; it is set in initView just before
	 * that call.
	 */
	DisplayMetrics dm;
	private MyAdapter adapter;
	private B03_NearListFragment1 guide01;
	/**
	 * Cached so that later getItem calls for this position return the same instance.
	 */
	private B03_NearListFragment2 guide02;
	private B03_NearListFragment3 guide03;

	/**
	 * 设置标签的外观
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#F48F1A"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#F48F1A"));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(Color.TRANSPARENT);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in mView because initView looks up the pager and tab strip through it after
		// onCreateView returns.
		mView = inflater.inflate(R.layout.b02_nearlist_layout, null);
		return mView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}
	
	private void initView() {
		setHeaderTitle("附近列表", 0);
		// Must be set before setTabsValue, which uses it for every size conversion.
		dm = getResources().getDisplayMetrics();

		pager = (ViewPager) mView.findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) mView.findViewById(R.id.tabs);

		// The child fragment manager keeps the page fragments nested under this fragment.
		adapter = new MyAdapter(getChildFragmentManager(), titles);

		pager.setAdapter(adapter);
		// The strip is bound after the pager has its adapter, from which the tab titles come
		// through getPageTitle.
		tabs.setViewPager(pager);

		// Styling is applied after binding the pager.
		setTabsValue();

	}

	public class MyAdapter extends FragmentPagerAdapter {
		String[] _titles;

		public MyAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			this._titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return _titles[position];
		}

		@Override
		public int getCount() {
			return _titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 0, 1 or 2 returns null.
			BaseFragment fragment = null;
			switch (position) {
			case 0:
				if (guide01 == null) {
					guide01 = new B03_NearListFragment1();
				}
				fragment = new B03_NearListFragment1();
				break;
			case 1:
				// Created on first request, then reused.
				if (guide02 == null) {
					guide02 = new B03_NearListFragment2();
				}
				fragment = guide02;
				break;
			case 2:
				if (guide03 == null) {
					guide03 = new B03_NearListFragment3();
				}
				fragment = guide03;
				break;
			default:
				break;
			}
			return fragment;
		}

	}
}
