/*
 * Shows the shops of one category in a pull-to-refresh list and pages them in from the server. The
 * category id and title come from the intent extras. A header pull runs refreshTask, which reloads
 * page 1 and replaces the list. A footer pull runs loadMoreTask, which appends the next page. Both
 * tasks share currentPage and Listbean, so a refresh always restarts paging from 1. Only the
 * refresh shows a progress dialog and switches between the list, empty and no-network views.
 * Category "1" also gets a header button that opens A13_Rank_CompanyAct.
 */
package com.rendavio.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.rendavio.R;
import com.rendavio.adapter.CommomShopAdapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.bean.CommonShop;
import com.rendavio.bean.CommonShopBean;
import com.rendavio.parser.CommonShopParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Implements both pull listeners of AbPullToRefreshView, so header pulls reach refreshTask and
 * footer pulls reach loadMoreTask.
 */
public class CommonShopListAct extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private CommomShopAdapter adapter;// 适配器
	private CommonShopParser parser;// 数据解析类
	/**
	 * Holds the last page requested, counted from 1; refreshTask sets it back to 1 and
	 * loadMoreTask raises it by one before each request.
	 */
	private int currentPage = 1;// 当前页号
	/**
	 * Each successful parse from either task overwrites this with the latest reply.
	 */
	private CommonShop dynamic;
	private String title, catidString;

	private AbPullToRefreshView mAbPullToRefreshView = null;// 刷新组件
	private ListView mListView = null;

	/**
	 * Given to the adapter once in initView and afterwards only changed in place with clear and
	 * addAll, never reassigned.
	 */
	private ArrayList<CommonShopBean> Listbean = new ArrayList<CommonShopBean>();
	/**
	 * Set to null right after dismissing, so the success, failure and unsent-request paths of
	 * refreshTask each dismiss it at most once.
	 */
	private CustomProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a02_commom_shop_list_layout);
		// Runs before initView, which ends by starting the first request whose outcome is shown
		// through whenNonet, whenNoContent or whenHaveContent.
		initNonetAndProgressLayout();
		initView();
	}

	@Override
	protected void goLoadData() {
		super.goLoadData();
		refreshTask();
	}

	private void initView() {
		registerOnBack();
		// The intent must carry extras with TITLE and CAT_ID; getExtras() returns null when there
		// are none, and the next call would then throw.
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("TITLE");
		setHeaderTitle(title);
		catidString = getIntent().getExtras().getString("CAT_ID");
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);

		mListView = (ListView) findViewById(R.id.mListView_common_shop);
		adapter = new CommomShopAdapter(this, Listbean);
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// position indexes Listbean directly, the same list the adapter was built on.
				bundle.putString("UID", Listbean.get(position).getUid());
				bundle.putString("TITLE", Listbean.get(position).getShop_name());
				bundle.putString("SHOPID", Listbean.get(position).getShop_id());
				JumperUtils.JumpTo(CommonShopListAct.this, DetailShop.class,
						bundle);
			}
		});
		/*
		 * 全国排行入口
		 */
		if (catidString != null && catidString.equalsIgnoreCase("1")) {
			setHeaderRightBtn("全国排行", 0);
			Button rightBtn = (Button) findViewById(R.id.common_header_text_right);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JumperUtils.JumpTo(CommonShopListAct.this,
							A13_Rank_CompanyAct.class);
				}
			});
		}

		// First load, started once the views and listeners are in place.
		refreshTask();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	private void loadMoreTask() {
		// The page is advanced before the request; onFailure, or a request that is not sent, steps
		// it back so a failed load retries the same page.
		currentPage++;
		// The city is read again for each request, so a change between pages takes effect on the
		// next one.
		String city_id = PubSharedPreferences.getUserValue(this, "CITY_ID",
				"String");
		// result is false when the client does not send the request; the branch at the end then
		// undoes the page step and stops the footer itself.
		boolean result = KuwoRestClient.get(UrlUtils.getSoldShopListByCatid(catidString,
				city_id, currentPage + ""), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// 解析数据
						parser = new CommonShopParser();
						try {
							dynamic = parser.parseJSON(content);
							if (null != dynamic) {
								ArrayList<CommonShopBean> newListbean = dynamic
										.getList();
								if (null != newListbean
										&& newListbean.size() > 0) {
									Listbean.addAll(newListbean);
									adapter.notifyDataSetChanged();
									// addAll has already copied the entries into Listbean, so
									// clearing the parsed list leaves the displayed rows intact.
									newListbean.clear();
								} else {
									// An empty or missing list still counts as success and
									// currentPage keeps its raised value: after an empty page 3 it
									// stays 3, so the next pull asks for page 4.
									ToastUtils.makeTextLong(
											CommonShopListAct.this, "没有更多数据了~");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// An answer that is not JSON steps the page back, as onFailure does.
							currentPage--;
						}
						// Reached after both a good parse and a caught JSONException, so the
						// footer spinner always stops on success.
						mAbPullToRefreshView.onFooterLoadFinish();

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						currentPage--;
						mAbPullToRefreshView.onFooterLoadFinish();
					}

				});
		if (result == false) {
			currentPage--;
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	private void refreshTask() {
		dialog = new CustomProgressDialog(this, "正在加载中",
				R.anim.ic_loading);
		dialog.show();
		// Reset before the URL is built, so every refresh asks for page 1 and the next
		// loadMoreTask asks for page 2.
		currentPage = 1;
		String city_id = PubSharedPreferences.getUserValue(this, "CITY_ID",
				"String");
		boolean result;
		result = KuwoRestClient.get(UrlUtils.getSoldShopListByCatid(catidString,
				city_id, currentPage + ""), this,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						
						// 解析数据
						parser = new CommonShopParser();
						try {
							dynamic = parser.parseJSON(content);
							if (null != dynamic) {
								ArrayList<CommonShopBean> newListbean = dynamic
										.getList();
								if (null != newListbean
										&& newListbean.size() > 0) {
									// The clear sits inside the non-empty branch, so an empty page
									// 1 keeps the earlier rows on screen.
									Listbean.clear();
									Listbean.addAll(newListbean);
									adapter.notifyDataSetChanged();
									newListbean.clear();
								}
								
							}
							// The empty state shows only when nothing is listed after this reply,
							// including after a reply that parsed to null; otherwise the list shows.
							if (Listbean.size() == 0) {
								mListView.setVisibility(View.GONE);
								whenNoContent("暂无内容");
							} else {
								mListView.setVisibility(View.VISIBLE);
								whenHaveContent();
							}
						} catch (JSONException e) {
							// A parse error leaves the list and its visibility as they were; the
							// header spinner is still stopped below.
							e.printStackTrace();
						}
						mAbPullToRefreshView.onHeaderRefreshFinish();

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						
						whenNonet();
						mAbPullToRefreshView.onHeaderRefreshFinish();
						
					}

				});
		// An unsent refresh is handled like a network failure: dialog gone, no-network view shown,
		// header stopped.
		if (result == false) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			whenNonet();
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}
		

	}

}
