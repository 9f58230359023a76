/*
 * Loads the current user's posts one page at a time into a pull-to-refresh list. onRefresh reloads
 * page 1 and replaces the items, while onLoadMore requests the next page and appends it. A failed
 * or unparsable load steps pageid back. Each successful reply stores its bbs_count under
 * "bbs_count", which E0_Fragment_Hudong reads to show the new-message bar.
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

public class E0_Fragment_ReMen extends BaseFragment implements XListView.IXListViewListener{

	private View view;
	private XListView mListView;
	private E1_Adapter_HudongList adapter;
	private String cid = "";
	private E1_Bean_BBS bean_bbs;
	private ArrayList<E1_List_BBS> list_bbs = new ArrayList<E1_List_BBS>();
	private int pageid = 1;
	private boolean isRefresh = false;
	private BaseBean bean_base;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initeView must run before init, because the request callbacks use mListView and the
		// adapter.
		view = inflater.inflate(R.layout.e1_fragment_hudonglist, null);
		initeView();
		initNonetAndProgressLayout(view);		
		init();
		return view;
	}
	
	private void initeView() {
		initNonetAndProgressLayout(view);
		mListView = (XListView) view.findViewById(R.id.mListView);
		// The adapter is given list_bbs itself, so appending to that list and calling
		// notifyDataSetChanged updates the rows.
		adapter = new E1_Adapter_HudongList(getActivity(), list_bbs);
		mListView.setAdapter(adapter);
		// Load-more stays off until a non-empty page arrives.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
	}

	private void init() {
		KuwoRestClient.get(UrlUtils.reList(pageid, OkitApplication.securityKey), getActivity(), new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				mListView.setRefreshTime();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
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
					// A status of 1 reparses the body as the full list bean. Any other status
					// steps pageid back, turns off load-more, and shows the server message only
					// when the list is empty.
					if (bean_base.getStatus() == 1) {
						bean_bbs = JSON.parseObject(content, E1_Bean_BBS.class);
						PubSharedPreferences.setUserValue(getActivity(),
								"bbs_count", bean_bbs.getBbs_count(), "String");
						if (bean_bbs.getList().size() > 0) {
							// A refresh clears the old items only after new ones have arrived, so
							// an empty first page leaves the current rows in place.
							if (isRefresh) {
								list_bbs.clear();
							}
							ArrayList<E1_List_BBS> newList = bean_bbs.getList();
							list_bbs.addAll(newList);
							adapter.notifyDataSetChanged();
							mListView.setPullLoadEnable(true);
							// addAll has already copied the references, so clearing the parsed
							// list leaves list_bbs intact.
							newList.clear();
							if (list_bbs.size() > 0) {
								whenHaveContent();
							} else {
								whenNoContent("暂无消息");
							}
						} else {
							mListView.setPullLoadEnable(false);
						}
					} else {
						pageid--;
						mListView.setPullLoadEnable(false);
						if(list_bbs.isEmpty()){
							whenNoContent(bean_base.getMessage());
						}
					}
				}
			};
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				ToastUtils.makeTextLong(OkitApplication.context, "网络连接超时");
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
