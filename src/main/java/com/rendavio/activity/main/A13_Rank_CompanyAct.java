/*
 * Shows the nationwide ranking of shops from category "1", paged from the server inside an
 * AbPullToRefreshView. A header pull, the initial setup and goLoadData all call refreshTask, which
 * shows a progress dialog, fetches page 1 and replaces the rows; a footer pull calls loadMoreTask,
 * which appends the next page. Both share currentPage and Listbean, the list given to the adapter
 * and changed only in place. A row tap opens DetailShop with that entry's uid, shop name and shop
 * id.
 */
package com.rendavio.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.rendavio.R;
import com.rendavio.adapter.A13_RankAdapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.CommonShop;
import com.rendavio.bean.CommonShopBean;
import com.rendavio.parser.CommonShopParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;

public class A13_Rank_CompanyAct extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Page number of the latest request; reset to 1 by refreshTask.
	 */
	private int currentPage = 1;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private A13_RankAdapter adapter;
	
	/**
	 * Rows in display order; list positions index it directly, with no header offset.
	 */
	private ArrayList<CommonShopBean> Listbean = new ArrayList<CommonShopBean>();
	private CommonShop dynamic;
	private CommonShopParser parser;
	/**
	 * Dialog of the running refresh; each completion path dismisses it and sets it to null, so a
	 * second dismiss from another path is skipped.
	 */
	private CustomProgressDialog dialog=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a02_commom_shop_list_layout);
		initNonetAndProgressLayout();
		initView();
	}

	/**
	 * Reloads page 1 after the base class's goLoadData runs.
	 */
	@Override
	protected void goLoadData() {
	    super.goLoadData();
	    refreshTask();
	}
	
	private void initView() {
		registerOnBack();
		setHeaderTitle("全国企业排行榜");
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView_common_shop);
		adapter=new A13_RankAdapter(A13_Rank_CompanyAct.this,Listbean);
		mListView.setAdapter(adapter);
		// 设置监听器
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();
				// Position maps straight to the index, e.g. the first row, position 0, opens
				// Listbean.get(0).
				b.putString("UID", Listbean.get(position).getUid());
				b.putString("TITLE", Listbean.get(position).getShop_name());
				b.putString("SHOPID", Listbean.get(position).getShop_id());
				JumperUtils.JumpTo(A13_Rank_CompanyAct.this, DetailShop.class, b);
			}
		});

		refreshTask();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	private void loadMoreTask() {
		// Moves to the next page of category "1". onFailure and an answer that is not JSON subtract
		// it again, so a failed page is retried on the next pull.
		currentPage++;
		KuwoRestClient.get(UrlUtils.getCidShops("1", "" + currentPage,
				OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						parser = new CommonShopParser();
						try {
							dynamic = parser.parseJSON(content);
							if (dynamic != null) {
								ArrayList<CommonShopBean> newListbean = dynamic
										.getList();
								if (newListbean != null
										&& newListbean.size() > 0) {
									Listbean.addAll(newListbean);
									adapter.notifyDataSetChanged();
									// Clearing the parser's list does not touch the rows, because
									// addAll copied its references into Listbean.
									newListbean.clear();
								} else {
									// An empty page shows this toast; both it and a null result
									// leave currentPage advanced, so the next footer pull asks for
									// the page after.
									ToastUtils.makeTextLong(
											A13_Rank_CompanyAct.this,
											"没有更多数据了~");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							currentPage--;
						}
						// Ends the footer animation also when parsing throws.
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Rolls back the page number and ends the footer. No toast is shown here.
						currentPage--;
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	private void refreshTask() {

		// The dialog is created and shown before the request starts; onStart adds nothing.
		dialog = new CustomProgressDialog(this,
				"正在加载中", R.anim.ic_loading);
		dialog.show();
		// Resetting first makes later footer loads continue from page 2.
		currentPage = 1;
		boolean result = KuwoRestClient.get(UrlUtils.getCidShops("1", "" + currentPage,
				OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
					    super.onSuccess(statusCode, content);					    
					        parser = new CommonShopParser();
					        try {
					        	dynamic = parser.parseJSON(content);
					        	if (dynamic != null) {
						            ArrayList<CommonShopBean> newListbean = dynamic.getList();
						            // The rows are replaced only when page 1 has entries, so an
						            // empty reply keeps earlier rows visible.
						            if (newListbean != null && newListbean.size() > 0) {
						        	Listbean.clear();
						        	Listbean.addAll(newListbean);
						        	adapter.notifyDataSetChanged();
						        	newListbean.clear();
						            }
						            // Ends the header animation for a parsed, non-null result; the
						            // catch ends it for an answer that is not JSON.
						            mAbPullToRefreshView.onHeaderRefreshFinish();
					        	}
						        // Runs even when dynamic is null, so an empty first page with no
						        // earlier data shows the empty view.
						        if(Listbean.size()==0){
						        	// The list is hidden here and shown again once a reply fills it.
						        	mListView.setVisibility(View.GONE);
						        	whenNoContent("暂无内容");
						        } else {
						        	mListView.setVisibility(View.VISIBLE);
						        	whenHaveContent();
						        }
					        } catch (JSONException e) {
						    e.printStackTrace();
						    mAbPullToRefreshView.onHeaderRefreshFinish();
						    // A reply that is not JSON is shown as the no-network view, like a
						    // failed request.
						    whenNonet();
					        }

					    // Runs after both the parsed and the failed-parse branches, so the dialog
					    // closes on every successful response.
					    if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					    }
					}

					@Override
					public void onFailure(Throwable error, String content) {
					    super.onFailure(error, content);
					    if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					    }
					    mAbPullToRefreshView.onHeaderRefreshFinish();
					    // The rows are left as they were; only the dialog, header and view state
					    // change.
					    whenNonet();
					}
				});

		// A false return from get is handled like onFailure, with the dialog closed, the header
		// finished and the no-network view shown.
		if (!result) {
		    if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		    }
		    mAbPullToRefreshView.onHeaderRefreshFinish();
		    whenNonet();
		}
	}
}
