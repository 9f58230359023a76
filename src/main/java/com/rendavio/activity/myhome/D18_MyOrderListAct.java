/*
 * Shows the user's orders as three swipeable tabs: all, consumed and unconsumed. A ViewPager with
 * a FragmentPagerAdapter supplies one fragment class per tab, and a PagerSlidingTabStrip bound to
 * the pager draws the titles. The dp and sp tab sizes are converted with the screen metrics, which
 * initView loads before styling the strip.
 */
package com.rendavio.activity.myhome;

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
import com.rendavio.base.BaseFragment;
import com.rendavio.fragment.D18_MyOrderListFragment1;
import com.rendavio.fragment.D18_MyOrderListFragment2;
import com.rendavio.fragment.D18_MyOrderListFragment3;
import com.rendavio.widget.PagerSlidingTabStrip;

/*我的订单 */
public class D18_MyOrderListAct extends BaseActivity {

	ViewPager pager;
	PagerSlidingTabStrip tabs;
	
	DisplayMetrics dm;
	
	/**
	 * The array order sets the page count, the titles, and which fragment each position gets in
	 * getItem.
	 */
	static String[] titles = new String[]{"全部订单","已消费","未消费"};
	private MyAdapter adapter;
	private void setTabsValue() {
		tabs.setShouldExpand(true);   //Tabs能够在屏幕上平均分布
		tabs.setDividerColor(Color.TRANSPARENT); //设置tab标签间分离线的颜色
		// Converts 1 dp to whole pixels. With a density of 2.0 this gives 2 px, and the int cast
		// drops any fraction.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm)); //设置tab标签下面的线的厚度大小
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));  //indicator的厚度
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm)); //字体大小
		tabs.setIndicatorColor(Color.parseColor("#F48F1A"));  //设置当前选中项的下划线颜色
		tabs.setSelectedTextColor(Color.parseColor("#F48F1A")); //设置当前选中项的文字颜色
		tabs.setTabBackground(Color.TRANSPARENT); //设置TabStrip背景的资源
	}
	
	private D18_MyOrderListFragment1 guide01;
	private D18_MyOrderListFragment2 guide02;
	private D18_MyOrderListFragment3 guide03;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d18_myorderlist_layout);
		initView();
	}
	
	private void initView()
	{
		setHeaderTitle("我的订单");
		registerOnBack();
		// Must be set before setTabsValue, because every size conversion there reads these
		// metrics.
		dm = getResources().getDisplayMetrics();
		
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		adapter=new MyAdapter(getSupportFragmentManager(), titles);
		pager.setAdapter(adapter);
		// The strip is bound only after the pager has its adapter, so it can take the tab count
		// and titles from it.
		tabs.setViewPager(pager);
		setTabsValue();
	}

	public class MyAdapter extends FragmentPagerAdapter {
		
		String[] _titles;
		/**
		 * Keeps the titles array by reference, and it alone decides getCount and getPageTitle.
		 */
		public MyAdapter(FragmentManager fm,String[] titles) {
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

		/**
		 * FragmentPagerAdapter asks for a fragment only when its FragmentManager has none for that
		 * position. Any position outside 0 to 2 returns null.
		 */
		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment=null;
			switch (position) {
			case 0:
				if (guide01==null) {
					guide01 = new D18_MyOrderListFragment1();
				}
				fragment = new D18_MyOrderListFragment1();
				break;
			case 1:
				if (guide02==null) {
					guide02 = new D18_MyOrderListFragment2();
				}
				// The instance is stored in the field, so another request for this position
				// returns the same fragment.
				fragment = guide02;
				break;
			case 2:
				if (guide03==null) {
					guide03 = new D18_MyOrderListFragment3();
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
