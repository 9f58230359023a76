/*
 * Shows one category's list as pages, with pull-to-refresh, fetched with the category id, security
 * key and city id. onCreateView, onRefresh, onLoadMore and onResume all lead into init(), which
 * builds the request from the current pageid. The caller sets isRefresh first, and that flag
 * decides whether the answer replaces or extends list_bbs, the list the adapter reads from. A
 * failed or unparsable load-more steps pageid back, so the next pull asks for the same page again.
 */
package com.rendavio.activity.hudong;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.rendavio.R;
import com.rendavio.activity.SuccessActivity;
import com.rendavio.adapter.E1_Adapter_HudongList;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.BaseBean;
import com.rendavio.bean.E1_Bean_BBS;
import com.rendavio.bean.list.E1_List_BBS;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class E1_Fragment_HudongList extends BaseFragment implements
		XListView.IXListViewListener {

	/**
	 * Set through the constructor, kept in the arguments, and passed to the list request unchanged.
	 */
	private String cid = "";
	
	/**
	 * Inflated in onCreateView before initeView reads it, so initeView must run after inflation.
	 */
	private View view;
	private XListView mListView;
	private E1_Adapter_HudongList adapter;
	private E1_Bean_BBS bean_bbs;
	
	/**
	 * Parsed first only to read status and message, before the full parse into bean_bbs.
	 */
	private BaseBean bean_base;
	
	/** For the system, which re-creates the fragment with its arguments. */
	public E1_Fragment_HudongList() {
	}

	public E1_Fragment_HudongList(String cid) {
		this.cid = cid;
		Bundle args = new Bundle();
		args.putString("cid", cid);
		setArguments(args);
	}

	/**
	 * The adapter reads this list; it is cleared or appended in place and then
	 * notifyDataSetChanged is called, so it must not be swapped for a new list.
	 */
	private ArrayList<E1_List_BBS> list_bbs = new ArrayList<E1_List_BBS>();
	/**
	 * Page that the next init() asks for: 1 on refresh, raised before a load-more and lowered when
	 * that load fails, e.g. page 3 shown, pull up asks for 4, failure returns it to 3.
	 */
	private int pageid = 1;
	private boolean isRefresh = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		cid = getArguments().getString("cid");
		view = inflater.inflate(R.layout.e1_fragment_hudonglist, null);
		initeView();
		initNonetAndProgressLayout(view);
		// Fetches only when fewer than 5 rows are held, so a re-created view that still holds,
		// say, 12 rows reuses them with no request.
		if(list_bbs.size()<5){
			isRefresh = true;
			init();
		}
		
		return view;
	}

	private void initeView() {
		initNonetAndProgressLayout(view);
		mListView = (XListView) view.findViewById(R.id.mListView);
		adapter = new E1_Adapter_HudongList(getActivity(), list_bbs);
		mListView.setAdapter(adapter);
		// Load-more stays off until a page with rows arrives.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		// The id 0 is passed back to onRefresh and onLoadMore, which ignore it.
		mListView.setXListViewListener(this, 0);
	}

	private void init() {
		String url = UrlUtils.getBBSList(cid, OkitApplication.securityKey,
				pageid, OkitApplication.city_id);
		KuwoRestClient.get(url, getActivity(), new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				mListView.setRefreshTime(); // 刷新时赋予刷新的时间
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Both are stopped whichever gesture started the load.
				mListView.stopLoadMore();
				mListView.stopRefresh();
				// An empty body changes nothing, not even pageid.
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
						bean_bbs = JSON.parseObject(content, E1_Bean_BBS.class);
						// Keeps the count from the answer in the user preferences as a String
						// value.
						PubSharedPreferences.setUserValue(OkitApplication.context, "bbs_count", bean_bbs.getBbs_count(), "String");
						if (bean_bbs.getList().size() > 0) {
							if (isRefresh) {
								list_bbs.clear();
							}
							
							ArrayList<E1_List_BBS> list = bean_bbs.getList();
							
							list_bbs.addAll(list);
							adapter.notifyDataSetChanged();
							mListView.setPullLoadEnable(true);
							// Empties the answer's own list once its rows have been added to
							// list_bbs.
							list.clear();
							if (list_bbs.size() > 0) {
								whenHaveContent();
							} else {
								whenNoContent("\u6682\u65e0\u6d88\u606f");
							}
						} else {
							// 没有数据
							whenNoContent("\u6682\u65e0\u6d88\u606f");
							// An empty page turns load-more off, so no further page is asked for
							// until a refresh.
							mListView.setPullLoadEnable(false);
						}
					}else{
						// 没有数据
						pageid--;
						mListView.setPullLoadEnable(false);
						if(list_bbs.isEmpty()){
							whenNoContent(bean_base.getMessage());
						}
					}
					
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				ToastUtils.makeTextLong(OkitApplication.context, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6");
				mListView.stopLoadMore();
				mListView.stopRefresh();
				// A failed load-more is undone, so the next one asks for the same page again.
				if (pageid > 1) {
					pageid--;
				}
				super.onFailure(statusCode, headers, error, content);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// SuccessActivity.isNeedRef is a shared static flag; E0_Fragment_Hudong clears it once
		// every page has resumed, so each page reloads once.
		if(SuccessActivity.isNeedRef){
			// Restarts at page 1 and replaces the rows.
			isRefresh=true;
			pageid = 1;
			init();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onRefresh(int id) {
		isRefresh = true;
		pageid = 1;
		init();
	}

	@Override
	public void onLoadMore(int id) {
		isRefresh = false;
		pageid++;
		init();
	}
}
