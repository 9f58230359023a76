/*
 * Hosts a two-page ranking screen. The activity sets its layout, header title and right header
 * button, then attaches a FragmentPagerAdapter to the ViewPager and binds the sliding tab strip to
 * that pager before styling the tabs. Page titles come from the static titles array, so the page
 * count follows its length. Each page is an F4_Fragment_Ranking built with type "1" for position 0
 * and "2" for position 1. The header button gets its click listener from those fragments, not
 * here.
 */
package com.rendavio.activity.zhuanjifen;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.widget.PagerSlidingTabStrip;

public class F4_Activity_Ranking extends BaseActivity {
	PagerSlidingTabStrip tabs;
	ViewPager pager;
	private MyAdapter adapter;
	static String[] titles = { "月排行榜", "总排行榜" };

	/**
	 * Sizes are converted from dp or sp to pixels through the display metrics dm; at density 2.0,
	 * the 4dp indicator becomes 8px and the 70dp indicator width becomes 140px. An underline
	 * height of 0dp hides the bottom line.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// 设置Tab Indicator的宽度
		tabs.setIndicatorWidth((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 70, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#F48F1A"));

		// 设置Tab 选中字体的颜色
		tabs.setSelectedTextColor(Color.parseColor("#F48F1A"));

		tabs.setTabBackground(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f4_activity_ranking);
		initeView();
	}

	private void initeView() {
		registerOnBack();
		setHeaderTitle("排行榜");
		setHeaderRightBtn("分红规则", 0);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MyAdapter(getSupportFragmentManager(), titles);
		pager.setAdapter(adapter);
		// The adapter is set on the pager first because the strip builds its tabs from the pager's
		// adapter titles and count.
		tabs.setViewPager(pager);
		setTabsValue();
	}

	public class MyAdapter extends FragmentPagerAdapter {
		String[] _titles;

		public MyAdapter(FragmentManager fm, String[] _titles) {
			super(fm);
			this._titles = _titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return _titles[position];
		}

		@Override
		public int getCount() {
			return _titles.length;
		}

		/**
		 * Maps position 0 to type "1" and position 1 to type "2", and the fragment sends that type
		 * in its ranking request. getCount limits positions to the two entries of titles.
		 */
		@Override
		public Fragment getItem(int position) {
			F4_Fragment_Ranking fragment = null;
			switch (position) {
			case 0:
				fragment = new F4_Fragment_Ranking("1");
				break;
			case 1:
				fragment = new F4_Fragment_Ranking("2");
				break;
			}
			return fragment;
		}

	}

}
