/*
 * Lists a shop's job openings page by page. refreshTask loads page 1 and replaces the rows, while
 * loadMoreTask appends the next page. Both use parseJobs and are driven by the pull-to-refresh
 * header and footer. goLoadData also reloads from page 1. Tapping a row opens WebActivity with the
 * job's recruit URL and title.
 */
package com.rendavio.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.adapter.A15_MainRecruitAdapterIn;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.MainRecruitJobsBean;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家的招聘职位：分页列出，点击打开职位页面
 */
public class A14_DetailShop_ZhaopinAct extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * This is the last page requested. loadMoreTask increments it before asking and rolls it back
	 * on failure.
	 */
	private int currentPage = 1;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private A15_MainRecruitAdapterIn adapter;
	/**
	 * The adapter holds this same list. It is cleared and refilled in place rather than replaced,
	 * so the adapter always sees the current rows.
	 */
	private ArrayList<MainRecruitJobsBean> Listbean = new ArrayList<MainRecruitJobsBean>();
	private String shopid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a14_detailshop_zhaopin_layout);
		initView();
	}

	private void initView() {
		initNonetAndProgressLayout();
		registerOnBack();
		setHeaderTitle("招聘职位");
		// getStringExtra returns null when the extra is absent, which replaces the "" default.
		shopid = getIntent().getStringExtra("shopid");

		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		adapter = new A15_MainRecruitAdapterIn(this, Listbean);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 与招聘职位列表相同：打开职位页面
				Bundle bundle = new Bundle();
				// Appends device=2 as an extra query parameter to the job's recruit URL.
				bundle.putString("url", Listbean.get(position).getRecruit_url() + "&device=2");
				bundle.putString("name", Listbean.get(position).getTitle());
				JumperUtils.JumpTo(A14_DetailShop_ZhaopinAct.this, WebActivity.class, bundle);
			}
		});
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		refreshTask();
	}

	/**
	 * The jobs of one page, or null when the answer's status is not 1.
	 */
	private ArrayList<MainRecruitJobsBean> parseJobs(String content) throws JSONException {
		JSONObject jsonObject = new JSONObject(content);
		// Callers treat null differently: a refresh keeps the old rows, and a load-more shows the
		// no-more toast.
		if (jsonObject.getInt("status") != 1) {
			return null;
		}
		List<MainRecruitJobsBean> jobs = JSON.parseArray(jsonObject.optString("list"), MainRecruitJobsBean.class);
		// The parsed list is copied into an ArrayList to match the return type. A null parse
		// result stays null.
		return jobs == null ? null : new ArrayList<MainRecruitJobsBean>(jobs);
	}

	private void refreshTask() {
		// Resetting to page 1 first means a following load-more asks for page 2.
		currentPage = 1;
		boolean result = KuwoRestClient.get(
				UrlUtils.getRecruitbyShopid(shopid, currentPage + "", OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						whenLoadSuccess();
						try {
							ArrayList<MainRecruitJobsBean> newListbean = parseJobs(content);
							// On null, the old rows stay. An empty page clears all rows.
							if (newListbean != null) {
								Listbean.clear();
								Listbean.addAll(newListbean);
								adapter.notifyDataSetChanged();
							}
							// This is checked after the update, so the empty notice also shows
							// when a non-1 status leaves an already empty list.
							if (Listbean.size() == 0) {
								whenNoContent("暂无招聘信息");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The header and dialog are finished on every success callback, including
						// after a JSONException.
						mAbPullToRefreshView.onHeaderRefreshFinish();
						dismissProgressDialog();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						mAbPullToRefreshView.onHeaderRefreshFinish();
						dismissProgressDialog();
						whenNonet();
					}
				});
		// A false return from get is handled like a failure: the header stops and the no-network
		// view shows.
		if (!result) {
			mAbPullToRefreshView.onHeaderRefreshFinish();
			whenNonet();
		}
	}

	private void loadMoreTask() {
		currentPage++;
		boolean result = KuwoRestClient.get(
				UrlUtils.getRecruitbyShopid(shopid, currentPage + "", OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							ArrayList<MainRecruitJobsBean> newListbean = parseJobs(content);
							// An empty or null page is taken as the end. currentPage is not rolled
							// back here, so another pull asks for the page after it.
							if (newListbean != null && newListbean.size() > 0) {
								Listbean.addAll(newListbean);
								adapter.notifyDataSetChanged();
							} else {
								ToastUtils.makeTextLong(A14_DetailShop_ZhaopinAct.this, "没有更多数据了~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Rolling back means a retry asks for the same page again.
						currentPage--;
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});
		if (!result) {
			currentPage--;
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	protected void goLoadData() {
		refreshTask();
	}
}
