/*
 * Hosts three tabs in a ViewPager, titled by the titles array. Each tab is a
 * CommonShopListFragment that gets the same category id from the intent and a TYPE of "1", "2" or
 * "3". MyAdapter creates each fragment on first request and caches it in a field.
 * PagerSlidingTabStrip is bound to the pager and then styled with sizes converted through the
 * screen's display metrics.
 */
package com.rendavio.activity.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.widget.PagerSlidingTabStrip;

public class CommonShopListActNew extends BaseActivity{
	
	private MyAdapter adapter;
	private CommonShopListFragment guide01, guide02, guide03;
	
	/**
	 * The order must match the TYPE values in MyAdapter.getItem: index 0 gets "1", 1 gets "2" and
	 * 2 gets "3". Its length sets the page count.
	 */
	static String [] titles = new String[]{"全部","折扣排行","附近"};
	
	ViewPager pager;
    PagerSlidingTabStrip tabs;
    DisplayMetrics dm;
    private String title, catidString;
	
	
	/**
	 * Needs dm to be set first, since every size is converted through it; for example, the 4dp
	 * indicator becomes 8 pixels on a density-2.0 screen.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);

		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);

		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		
		// 设置Tab 指示器的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		
		
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));

		tabs.setIndicatorColor(Color.parseColor("#F48F1A"));
		
		tabs.setSelectedTextColor(Color.parseColor("#F48F1A"));

		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b02_nearlist_layout);
		initView();
	}

	private void initView() {
		registerOnBack();
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("TITLE");
		setHeaderTitle(title);
		// Read before the adapter exists; getItem reads this field later, each time it builds a
		// fragment.
		catidString = getIntent().getExtras().getString("CAT_ID");
		
		dm = getResources().getDisplayMetrics();
		
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        adapter = new MyAdapter(getSupportFragmentManager(),titles);

        // The pager gets its adapter before the tab strip is bound, because the strip builds its
        // tabs from the pager's adapter titles.
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        
        setTabsValue();
	}
	
	/**
	 * Keeps each fragment in an activity field, so a repeated getItem for a position returns the
	 * same instance with its arguments set only once.
	 */
	public class MyAdapter extends FragmentPagerAdapter {

		String [] _titles;
		public MyAdapter(FragmentManager fm,String [] titles) {
			super(fm);
			_titles = titles;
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
			Bundle bundle;
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (guide01 == null) {
					guide01 = new CommonShopListFragment();
					bundle = new Bundle();
					bundle.putString("TYPE", "1");
					bundle.putString("CATID", catidString);
					guide01.setArguments(bundle);
				}
				fragment = guide01;
				break;
			case 1:
				if (guide02 == null) {
					guide02 = new CommonShopListFragment();
					bundle = new Bundle();
					bundle.putString("TYPE", "2");
					bundle.putString("CATID", catidString);
					guide02.setArguments(bundle);
				}
				fragment = guide02;
				break;
			case 2:
				if (guide03 == null) {
					guide03 = new CommonShopListFragment();
					bundle = new Bundle();
					bundle.putString("TYPE", "3");
					bundle.putString("CATID", catidString);
					guide03.setArguments(bundle);
				}
				fragment = guide03;
				break;
			}
			// With three titles, positions run from 0 to 2; any other position would return null.
			return fragment;
		}
	}

	
	
}
