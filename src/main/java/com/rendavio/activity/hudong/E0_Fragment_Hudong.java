/*
 * Shows a tabbed, swipeable set of post categories, with a right-hand drawer that lists the same
 * tab titles. getDate fetches the category list, fills str_title and mID, and then calls
 * initeDate. initeDate builds the page fragments and binds the pager, the tab strip and the drawer
 * list. If the fragment keeps its adapters while its view is recreated, the cached titles and
 * pages are reused and no request is sent. The tab order is the recommended page, the first
 * category, the video page and then the remaining categories; MyAdapter.isViewFromObject maps the
 * current page back onto that order to update the drawer, the header button and the shared
 * OkitApplication.cid.
 */
package com.rendavio.activity.hudong;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.activity.SuccessActivity;
import com.rendavio.adapter.E0_Adapter_Right_Chose;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.E0_Bean_Cate;
import com.rendavio.bean.list.E0_List_Cate;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.PagerSlidingTabStrip;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class E0_Fragment_Hudong extends BaseFragment implements
		View.OnClickListener {

	private View view;
	private DrawerLayout mDrawerLayout;
	private LinearLayout ll_main;
	private ListView listview_right;
	private E0_Adapter_Right_Chose adapter_right;
	ViewPager pager;
	private MyAdapter adapter;
	PagerSlidingTabStrip tabs;
	ArrayList<Fragment> myFragment = null;
	DisplayMetrics dm;
	private ImageView iv_more;
	ObjectAnimator rotate = null;
	private LinearLayout mRightLayout;
	private E0_Bean_Cate bean;
	private LinearLayout ll_msg;
	private TextView tv_msg;
	/**
	 * mID keeps category ids in server order. str_title must stay the same length as myFragment,
	 * because the pager counts pages by titles but takes each page from the fragment list.
	 */
	private List<String> mID = new ArrayList<String>();
	private ArrayList<String> str_title  = new ArrayList<String>();;
	private int mFlag = 0;

	/**
	 * dm must already be set by init, because 1dp and 16sp are converted to pixels with it.
	 */
	private void setTabsValue() {
		tabs.setShouldExpand(false);
		tabs.setDividerColor(Color.TRANSPARENT);
		tabs.setUnderlineHeight((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		tabs.setIndicatorColor(Color.parseColor("#F48F1A"));
		tabs.setSelectedTextColor(Color.parseColor("#F48F1A"));
		tabs.setTabBackground(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.e0_fragment_hudong, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
		// Both adapters live in fields, so they survive when only the view is destroyed. A
		// returning view then rebinds the cached titles and fragments instead of fetching again.
		if (adapter != null && adapter_right != null) {
			initeDate();
		} else {
			getDate();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Once detached, the support Fragment's private child manager is cleared by reflection, so
		// a later getChildFragmentManager call builds a new one. A missing or inaccessible field
		// is rethrown unchecked.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private void getDate() {

		KuwoRestClient.get(UrlUtils.getCateList(), getActivity(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						ShowDialog();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						DismissDialog();
						// An empty body is ignored, and no pages are built.
						if (!content.isEmpty()) {
							bean = JSON.parseObject(content,
									E0_Bean_Cate.class);
							if (bean.getStatus() == 1) {
								
								// Titles are the first tab, then each category, with the video tab
								// inserted before the second category. For categories A, B and C
								// the tabs are 推荐, A, 酷拍, B, C.
								str_title.add("推荐");
								for (int i = 0; i < bean.getList().size(); i++) {
									if (i == 1) {
										str_title.add("酷拍");
									}
									str_title.add(bean
											.getList().get(i).getName());
									mID.add(bean
											.getList().get(i).getId());
								}
								// This runs only after the titles are filled, because initeDate
								// reads both bean and str_title.
								initeDate();
							} else {
								ToastUtils.makeTextLong(
										getActivity(), bean.getMessage());
							}
						}
					};

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						DismissDialog();
					}
				});

	}

	private void initeDate() {
		// Fragments are created once and follow the same order as the titles. With one category
		// there are two pages and no video page.
		if(myFragment == null){
			myFragment = new ArrayList<Fragment>();
			myFragment.add(new E1_Hudong_Tuijian());
			for (int i = 0; i < bean.getList().size(); i++) { 
				if (i == 1) {
					myFragment.add(new E1_Hudong_Videos());
				}
				myFragment.add(new E1_Fragment_HudongList(bean.getList().get(i).getId()));
			}
		}
		// Each call attaches a new adapter built on the child manager, so the pages belong to this
		// fragment.
		adapter = new MyAdapter(getChildFragmentManager(), myFragment, str_title);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		setTabsValue();
		// The drawer rows use the same title list, so a row position is also a page index.
		adapter_right = new E0_Adapter_Right_Chose(
				OkitApplication.context, str_title,
				mFlag);
		listview_right.setAdapter(adapter_right);

	}

	private void init() {
		dm = getResources().getDisplayMetrics();

		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		pager = (ViewPager) view.findViewById(R.id.pager);

		iv_more = (ImageView) view.findViewById(R.id.iv_more);
		iv_more.setOnClickListener(this);
		mRightLayout = (LinearLayout) view.findViewById(R.id.right_drawer);
		mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
		final int height = dm.heightPixels;
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {

			}

			@Override
			public void onDrawerClosed(View drawerView) {

			}
		});
		
		ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
		// Size the drawer to fill the screen below the header and status bar
		ll_main.post(new Runnable() {
			@Override
			public void run() {

				// This runs after layout, so ll_main has its measured height. For example, a
				// 1920px screen with a 150px header and a 75px status bar gives a 1695px drawer.
				Rect frame = new Rect();
				getActivity().getWindow().getDecorView()
						.getWindowVisibleDisplayFrame(frame);
				int statusBarHeight = frame.top;
				ViewGroup.LayoutParams params = mDrawerLayout.getLayoutParams();
				params.height = height - ll_main.getHeight() - statusBarHeight;
				mDrawerLayout.setLayoutParams(params);
			}
		});

		listview_right = (ListView) view.findViewById(R.id.listview_right);
		listview_right
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped row selects the page at the same index, and the end drawer
						// then closes if it is open.
						pager.setCurrentItem(position);
						if (mDrawerLayout.isDrawerOpen(mRightLayout)) {
							mDrawerLayout.closeDrawer(Gravity.END);
						}
					}
				});

		ll_msg = (LinearLayout) view.findViewById(R.id.ll_msg);
		ll_msg.setOnClickListener(this);
		tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		String value = PubSharedPreferences.getUserValue(OkitApplication.context,
				"bbs_count", "String");

		// A stored count is always shown as text, but the bar is made visible only when the count
		// is above zero. A value that is not an integer makes parseInt throw.
		if (!value.equalsIgnoreCase("")) {
			int count = Integer.parseInt(value);
			if (count > 0) {
				ll_msg.setVisibility(View.VISIBLE);
			}
			tv_msg.setText(value + "条新消息");
		}

		// This listener replaces the one set above, because setDrawerListener keeps only the last
		// listener passed to it.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Every slide event starts a new 500 ms rotation of the more icon: from 180 to 360
				// degrees while the drawer counts as open, and from 0 to 180 otherwise.
				if (mDrawerLayout.isDrawerOpen(mRightLayout)) {
					rotate = ObjectAnimator
							.ofFloat(iv_more, "rotation", 180, 360);
				} else {
					rotate = ObjectAnimator
							.ofFloat(iv_more, "rotation", 0, 180);
				}
				rotate.setDuration(500);
				rotate.start();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerClosed(View drawerView) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_more:
			if (mDrawerLayout.isDrawerOpen(mRightLayout)) {
				mDrawerLayout.closeDrawer(Gravity.END);
			} else {
				mDrawerLayout.openDrawer(Gravity.END);

			}

			break;

		case R.id.ll_msg:
			// The bar is hidden before the message screen opens. init shows it again from the
			// stored count the next time the view is built.
			ll_msg.setVisibility(View.GONE);
			JumperUtils.JumpTo(getActivity(), E2_Activity_MSG.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public class MyAdapter extends FragmentPagerAdapter {

		ArrayList<Fragment> myFragment;
		ArrayList<String> str_title;

		public MyAdapter(FragmentManager fm,
				ArrayList<Fragment> myFragment, ArrayList<String> str_title) {
			super(fm);
			this.myFragment = myFragment;
			this.str_title = str_title;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Prefixing an empty string turns a null title into the text "null" rather than
			// returning null.
			return "" + str_title.get(position);
		}

		@Override
		public int getCount() {
			return str_title == null ? 0 : str_title.size();
		}

		@Override
		public Fragment getItem(int position) {
			return myFragment.get(position);
		}

		/**
		 * ViewPager calls this while it lays out pages, so it serves as a hook on the current page
		 * before the real check is delegated to the superclass. Each call rebuilds the drawer
		 * adapter with the new selection.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			mFlag = pager.getCurrentItem();
			adapter_right = new E0_Adapter_Right_Chose(getActivity(),
					str_title, mFlag);
			listview_right.setAdapter(adapter_right);

			// Page 0 hides the header button. Page 1 sets cid to the first category id, page 2
			// (the video page) sets "1000", and page n above 2 uses category n−2, so page 3 is the
			// second category. E1_Activity_FabuList opens the video posting screen when cid is
			// "1000".
			if (mFlag == 0) {
				setHeaderRightBtnVisibile(false);
			} else {
				setHeaderRightBtnVisibile(true);
				if (mFlag == 2) {
					OkitApplication.cid = "1000";
				} else if (mFlag == 1) {
					OkitApplication.cid = bean
							.getList().get(0)
							.getId();
				} else if (mFlag > 2) {
					OkitApplication.cid = bean
							.getList().get(mFlag - 2)
							.getId();
				}

			}

			return super.isViewFromObject(view, object);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The pages resume after this and each reloads if SuccessActivity.isNeedRef is set; the
		// flag is cleared once they all have.
		view.post(new Runnable() {
			@Override
			public void run() {
				SuccessActivity.isNeedRef = false;
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
