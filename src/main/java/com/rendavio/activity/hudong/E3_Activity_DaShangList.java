/*
 * Shows a paged list of reward entries for the item named by the intent's "tid" extra, under a
 * header with one user's name, amount and avatar. onCreate inflates the header, initView wires the
 * XListView and adapter to the shared Listbean list, and initData fetches the page in currentPage.
 * A pull-down refresh resets currentPage to 1 and sets isRefresh, so the next successful answer
 * replaces the list. A load-more raises currentPage and clears isRefresh, so the answer is
 * appended, and a failure steps currentPage back so a retry asks for the same page.
 */
package com.rendavio.activity.hudong;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.rendavio.R;
import com.rendavio.adapter.E3_Adapter_Dashang;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.E3_DashangList;
import com.rendavio.bean.E3_DashangListBean;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

//打赏记录

public class E3_Activity_DaShangList extends BaseActivity implements XListView.IXListViewListener {

	private ImageView iv_head;
	private TextView tv_username, tv_num;

	/**
	 * Set from the intent in initView; an absent extra gives null, which is passed on to the URL
	 * builder as is.
	 */
	private String tid = "";
	/**
	 * 1-based page sent with every request: onRefresh resets it, onLoadMore raises it, and
	 * failures lower it but never below 1.
	 */
	private int currentPage = 1;
	private E3_DashangList dynamic;
	private E3_DashangListBean bean;
	private XListView mListView = null;
	/**
	 * Chooses replace (true) or append (false) for the next successful answer, and is set before
	 * each initData call.
	 */
	private boolean isRefresh = true;
	private E3_Adapter_Dashang adapter;
	/**
	 * Shared with the adapter, so it is changed in place for notifyDataSetChanged to show the
	 * rows.
	 */
	private ArrayList<E3_DashangListBean> Listbean = new ArrayList<E3_DashangListBean>();
	private View topView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e3_activity_dashanglist_layout);

		// Inflated before initView, because initView adds it as the list header and looks up the
		// header's views in it.
		topView = mInflater.inflate(R.layout.e3_activity_dashanglist_headview, null);
		initView();
		initData();
	}

	private void initView() {
		setHeaderTitle("打赏记录");
		registerOnBack();

		initNonetAndProgressLayout();

		tid = getIntent().getStringExtra("tid");

		mListView = (XListView) findViewById(R.id.mListView);
		mListView.setDividerHeight(2);

		adapter = new E3_Adapter_Dashang(this, Listbean);
		// Added before setAdapter, which older Android list views require; the false argument
		// makes the header not selectable.
		mListView.addHeaderView(topView, null, false);
		mListView.setAdapter(adapter);

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);

		tv_username = (TextView) topView.findViewById(R.id.tv_username);
		tv_num = (TextView) topView.findViewById(R.id.tv_num);
		iv_head = (ImageView) topView.findViewById(R.id.iv_head);
	}

	private void initData() {
		KuwoRestClient.get(UrlUtils.reward_log(tid, currentPage), this, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				mListView.setRefreshTime();
				showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				dismissProgressDialog();
				mListView.stopRefresh();
				mListView.stopLoadMore();

				try {
					dynamic = JSON.parseObject(content, E3_DashangList.class);
				} catch (JSONException e) {
					// An answer that is not JSON fails the load, so a load-more is undone.
					e.printStackTrace();
					if (currentPage > 1) {
						currentPage--;
					}
					return;
				}
				if (dynamic != null) {
					bean = dynamic.getInfo();
					if (bean != null) {
						tv_username.setText(bean.getUsername());
						// The raw number is divided by ten for display: a num of 125 shows as "¥
						// 12.5".
						tv_num.setText("¥ " + (bean.getNum() / 10.0));

						ImageLoader.getInstance().displayImage(bean.getUser_logo(), iv_head, OkitApplication.options_head);
					}
					
					ArrayList<E3_DashangListBean> newListbean = dynamic.getList();
					if (newListbean != null && newListbean.size() > 0) {
						if (isRefresh) {
							Listbean.clear();
						}
						Listbean.addAll(newListbean);
						// The adapter holds Listbean itself, so the list keeps its scroll position.
						adapter.notifyDataSetChanged();
						// Clears the parsed page after copying; Listbean already holds its own
						// references to the items.
						newListbean.clear();
					} else {
						// An empty or missing page leaves the list as it is and only shows this
						// toast.
						ToastUtils.makeTextLong(E3_Activity_DaShangList.this, "没有更多数据了~");
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dismissProgressDialog();
				mListView.stopLoadMore();
				mListView.stopRefresh();
				// A failed load-more is undone, so the next one asks for the same page again.
				if (currentPage > 1) {
					currentPage--;
				}
			}
		});

	}

	@Override
	public void onRefresh(int id) {
		isRefresh = true;
		currentPage = 1;
		initData();
	}

	@Override
	public void onLoadMore(int id) {
		isRefresh = false;
		currentPage += 1;
		initData();
	}

}
