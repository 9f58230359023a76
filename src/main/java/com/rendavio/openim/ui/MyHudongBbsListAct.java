/*
 * Shows a paged list of interaction posts for the user whose uid arrives in the Intent, loading
 * each page from the server with KuwoRestClient. The pull-to-refresh header, the pull-up footer,
 * the XListView callbacks and onResume all set pageid and isRefresh and then call init. The
 * response handler reads those two fields to decide whether to replace or append rows and which
 * loading indicator to close. All rows live in list_bbs, which the adapter displays.
 */
package com.rendavio.openim.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.activity.SuccessActivity;
import com.rendavio.adapter.E1_Adapter_HudongList;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.E1_Bean_BBS;
import com.rendavio.bean.list.E1_List_BBS;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class MyHudongBbsListAct extends BaseActivity implements XListView.IXListViewListener, AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener {

	private E1_Adapter_HudongList adapter;
	private E1_Bean_BBS bean_bbs;
	private String cid="";
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	
	/**
	 * The adapter holds this same list, so it is changed in place and followed by
	 * notifyDataSetChanged rather than being replaced.
	 */
	private ArrayList<E1_List_BBS> list_bbs=new ArrayList<E1_List_BBS>();
	private int pageid = 1;
	/**
	 * True means the next response replaces the rows and closes the header; false means it appends
	 * and closes the footer.
	 */
	private boolean isRefresh = true;
	
	private String uid = "";
	private String title = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d19_getmoneylist_layout);
		uid = getIntent().getStringExtra("uid");
		title = getIntent().getStringExtra("TITLE");
		initView();
	}
	
	private void initView() {
		registerOnBack();
		initNonetAndProgressLayout();
		// The title reads as the viewer's own space when the Intent's uid matches the stored login
		// uid; otherwise it is the TITLE extra followed by the suffix.
		if (uid.equalsIgnoreCase(PubSharedPreferences.getUserValue(getApplicationContext(), "uid", "String"))) {
			setHeaderTitle("我的互动空间");
		}else {
			setHeaderTitle(title+"的互动空间");
		}
		mAbPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
		mListView = (ListView)findViewById(R.id.mListView);
		adapter = new E1_Adapter_HudongList(MyHudongBbsListAct.this, list_bbs);
		mListView.setAdapter(adapter);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		init();
	}
	

	/**
	 * 加载当前页的互动列表
	 */
	private void init() {
		KuwoRestClient.get(UrlUtils.getByUidList(uid,OkitApplication.securityKey,pageid),this, 
				new AsyncHttpResponseHandler(){

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}
					@Override
					public void onSuccess(int statusCode, final String content) {
						super.onSuccess(statusCode, content);
						// isRefresh is read when the response arrives, so it reflects the latest
						// pull that was started.
						if (isRefresh) {
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}else {
							mAbPullToRefreshView.onFooterLoadFinish();
						}
						dismissProgressDialog();
						// An empty body only closes the indicators and leaves the list as it is.
						if (!content.isEmpty()) {
							// An answer that is not JSON is handled as a failed request.
							if (!StringUtil.isGoodJson(content)) {
								onFailure(statusCode, null, null, content);
								return;
							}
							// A status of 1 is the success case; any other status shows the
							// server's message field as a toast.
							if (JSON.parseObject(content).getIntValue("status")==1) {
								bean_bbs = JSON.parseObject(content, E1_Bean_BBS.class);
								// An empty page changes nothing, not even on refresh, and pageid
								// is not rolled back, so after an empty page 3 the next pull-up
								// asks for page 4.
								if(bean_bbs.getList().size()>0){
										if (isRefresh) {
											list_bbs.clear();
										}
										list_bbs.addAll(bean_bbs.getList());
										
										adapter.notifyDataSetChanged();
								}
								// The no-content view appears only when nothing has been loaded at
								// all.
								if (list_bbs.size() == 0) {
									whenNoContent("暂无数据");
								}
							}else {
								ToastUtils.makeTextLong(MyHudongBbsListAct.this,JSON.parseObject(content).getString("message"));
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
						// The pull-to-refresh header or footer is finished as on success, and a
						// failed page is stepped back.
						if (isRefresh) {
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}else {
							mAbPullToRefreshView.onFooterLoadFinish();
							pageid--;
						}
						dismissProgressDialog();
						ToastUtils.makeTextLong(MyHudongBbsListAct.this,"网络连接超时");
						super.onFailure(statusCode, headers, error, content);
					}
				});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		isRefresh = false;
		// pageid is incremented before the request and rolled back on failure, so a failed
		// page is asked for again on the next pull-up.
		pageid++;
		init();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		isRefresh = true;
		pageid = 1;
		init();
	}
	@Override
	public void onResume() {
		super.onResume();
		// 其他页面操作成功后要求刷新时，从第一页重新加载
		if (SuccessActivity.isNeedRef) {
			// The flag is cleared after the reload starts, so each success signal triggers a
			// single reload from page 1.
			cid = SuccessActivity.cid;
			isRefresh = true;
			pageid = 1;
			init();
			SuccessActivity.isNeedRef = false;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh(int id) {
		// These XListView callbacks reset or advance pageid just like the header and footer
		// callbacks, so failure handling steps the page back the same way.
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
