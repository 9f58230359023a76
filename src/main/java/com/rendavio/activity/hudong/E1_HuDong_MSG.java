/*
 * Shows a list of notices as pages, with pull-to-refresh, swipe-to-delete and tap-to-open.
 * initDate loads the page in pageid through getNoticeList and, depending on isRefresh, replaces or
 * extends list_mgs, the list the adapter reads from. Tapping a row opens E2_Activity_Details with
 * that row's tid. Swiping shows one delete item that calls delBBsNotice, and the row is removed
 * from the list only after the server answers with status 1. For taps, the list header takes
 * position 0, so the row index is position minus one.
 */
package com.rendavio.activity.hudong;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.rendavio.R;
import com.rendavio.adapter.E1_Adapter_Hudong_Msg;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.BaseBean;
import com.rendavio.bean.E1_Bean_MSG;
import com.rendavio.bean.list.E1_List_MSG;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.PullToRefreshSwipeMenuListView;
import com.rendavio.widget.swipemenulistview.SwipeMenu;
import com.rendavio.widget.swipemenulistview.SwipeMenuCreator;
import com.rendavio.widget.swipemenulistview.SwipeMenuItem;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Date;

/**
 * 互动中的消息
 *
 */
public class E1_HuDong_MSG extends BaseFragment implements PullToRefreshSwipeMenuListView.IXListViewListener {
	private View view;
	private PullToRefreshSwipeMenuListView mListView;
	private E1_Bean_MSG bean_msg;
    private BaseBean bean_base;
	private E1_Adapter_Hudong_Msg adapter;
	/**
	 * Page that the next initDate asks for: set to 1 on refresh, raised before a load-more and
	 * lowered when a load-more fails.
	 */
	int pageid = 1;
	/**
	 * The adapter reads this list; it is changed in place and then notifyDataSetChanged is called.
	 */
	private ArrayList<E1_List_MSG> list_mgs = new ArrayList<E1_List_MSG>();
	private boolean isRefresh = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.e1_layout_msg, null);
		initNonetAndProgressLayout(view);
		initView();
		// initView must run first because the request handlers use mListView and adapter.
		initDate();
		return view;
	}
	
	private void initDate() {
		KuwoRestClient.get(UrlUtils
				.getNoticeList(pageid, OkitApplication.securityKey),
				getActivity(), new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						ShowDialog();
						// The current time in the default locale becomes the refresh label.
						mListView.setRefreshTime(new Date().toLocaleString()); // 刷新时赋予刷新的时间
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						DismissDialog();
						mListView.stopLoadMore();
						mListView.stopRefresh();
						if (!content.isEmpty()) {
							try {
								bean_base = JSON.parseObject(content, BaseBean.class);
							} catch (JSONException e) {
								// An answer that is not JSON fails the load, so a load-more is undone.
								e.printStackTrace();
								if (pageid > 1) {
									pageid--;
								}
								return;
							}
							if(bean_base.getStatus()==1){
								bean_msg = JSON.parseObject(content, E1_Bean_MSG.class);
								// Unlike the row checks elsewhere, a status-1 answer with no rows
								// still clears the list on refresh, which leads to the empty view.
								if (isRefresh) {
									list_mgs.clear();
								}
								list_mgs.addAll(bean_msg.getList());
								adapter.notifyDataSetChanged();
								if (list_mgs.size() > 0) {
									whenHaveContent();
								} else {
									whenNoContent("\u6682\u65e0\u6d88\u606f");
								}
							}else{
								// On a non-1 status the empty view shows only for a refresh, the
								// toast always shows, and pageid is left as it is.
								if(isRefresh){
									whenNoContent(bean_base.getMessage());
								}
								ToastUtils.makeTextLong(getActivity(), bean_base.getMessage());
							}
						}
					}
					
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						DismissDialog();
						mListView.stopLoadMore();
						mListView.stopRefresh();
						// A failed load-more is undone, so the next one asks for the same page again.
						if (pageid > 1) {
							pageid--;
						}
					}
				});
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		mListView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.mListView);
		adapter = new E1_Adapter_Hudong_Msg(getActivity(), list_mgs);
		mListView.setAdapter(adapter);
		// Load-more is on from the start and this class never turns it off.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// 列表头部占用第0个位置
				bundle.putString("tid", list_mgs.get(position-1).getTid());
				JumperUtils.JumpTo(getActivity(), E2_Activity_Details.class, bundle);
			}
		});

		initSwipeMenuListView();
	}
	
	/**
	 * 设置左侧滑动删除
	 */
	private void initSwipeMenuListView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// 创建左侧item menu
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// 90 dp is turned into pixels for the current screen density.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);// 添加左侧item menu
			}
		};

		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The creator adds only one item, so index 0 is the delete item.
				switch (index) {
				case 0:
					delBBsNotice(position);
					break;
				}
			}
		});

		// set SwipListener
		// 滑动开始调用的方法.
		mListView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
	}
	//删除互动中的消息通知
	protected void delBBsNotice(final int position) {
		// The tid is read from list_mgs at the time of the swipe, using the menu's position as it
		// stands.
		KuwoRestClient.get(UrlUtils
				.delBBsNotice(list_mgs.get(position).getTid(), OkitApplication.securityKey),
				getActivity(), new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						ShowDialog();
					}
					
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						DismissDialog();
						if (!content.isEmpty()) {
							try {
								bean_base = JSON.parseObject(content, BaseBean.class);
							} catch (JSONException e) {
								// An answer that is not JSON is left as a failed request.
								e.printStackTrace();
								return;
							}
							if(bean_base.getStatus()==1){
								// The row is removed only on status 1, and the server's message is
								// shown either way.
								list_mgs.remove(position);
								adapter.notifyDataSetChanged();
							}
							ToastUtils.makeTextLong(getActivity(), bean_base.getMessage());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						DismissDialog();
					}
				});
	}

	/**
	 * Scales by the display density and drops the fraction, e.g. at density 2.0, 90 dp gives 180
	 * px, and at 1.5 it gives 135.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	@Override
	public void onRefresh() {
		// Restarts at page 1 and replaces the rows.
		isRefresh = true;
		pageid = 1;
		initDate();
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page and appends its rows.
		isRefresh = false;
		pageid++;
		initDate();
	}
}
