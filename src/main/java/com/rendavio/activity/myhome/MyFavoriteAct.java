/*
 * Shows the logged-in user's favourite shops as a paged list with pull-to-refresh, using the uid
 * held in the per-user preferences. A header pull or first open resets to page 1 and replaces the
 * list. A footer pull requests the next page and appends it. Listbean is the adapter's backing
 * list, so it is changed in place and then notifyDataSetChanged is called. Tapping a row opens
 * DetailShop with that shop's uid, name and id.
 */
package com.rendavio.activity.myhome;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.rendavio.R;
import com.rendavio.activity.main.DetailShop;
import com.rendavio.adapter.FavoriteAdapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.bean.Favorite;
import com.rendavio.bean.FavoriteBean;
import com.rendavio.parser.FavoriteParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;

public class MyFavoriteAct extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Last page requested; sent as a decimal string, for example "2".
	 */
	private int currentPage = 1;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private FavoriteAdapter adapter;

	private Favorite dynamic;
	/**
	 * The same instance is handed to the adapter, so it must be cleared or appended, never
	 * reassigned.
	 */
	private ArrayList<FavoriteBean> Listbean = new ArrayList<FavoriteBean>();
	private FavoriteParser parser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d09_myfavorite_layout);
		initView();
	}

	/**
	 * Exists only during a refresh; it is set to null after dismissal so the several dismiss paths
	 * cannot dismiss it twice.
	 */
	private CustomProgressDialog dialog;

	private void initView() {
		initNonetAndProgressLayout();
		registerOnBack();
		setHeaderTitle("我的收藏");
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		adapter = new FavoriteAdapter(this, Listbean);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Bundle bundle = new Bundle();
				// The click position indexes Listbean directly, matching the adapter's order.
				bundle.putString("UID", Listbean.get(position).getUid());
				bundle.putString("TITLE", Listbean.get(position).getShop_name());
				bundle.putString("SHOPID", Listbean.get(position).getShop_id());
				JumperUtils.JumpTo(MyFavoriteAct.this, DetailShop.class, bundle);
			}
		});
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		refreshTask();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView mAbPullToRefreshView) {
		loadMoreTask();
	}

	private void loadMoreTask() {
		// Incremented before the request, so after page 1 the URL asks for "2". Failure paths
		// decrement it again so a retry asks for the same page.
		currentPage++;
		String uid = PubSharedPreferences.getUserValue(
				MyFavoriteAct.this, "uid", "String");
		KuwoRestClient.get(UrlUtils.getShouCangList(uid, currentPage + ""), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						parser = new FavoriteParser();
						try {
							dynamic = parser.parseJSON(content);

							if (dynamic != null) {

								ArrayList<FavoriteBean> newListbean = dynamic
										.getList();
								// An empty page only shows a toast. currentPage is not rolled
								// back, so after an empty page 3 the next footer pull requests
								// page 4.
								if (newListbean != null && newListbean.size() > 0) {
									Listbean.addAll(newListbean);
									adapter.notifyDataSetChanged();
									// The items are already copied into Listbean, so clearing the
									// parsed list does not affect the display.
									newListbean.clear();
								} else {
									ToastUtils.makeTextLong(MyFavoriteAct.this,
											"没有更多数据了~");
								}
								mAbPullToRefreshView.onFooterLoadFinish();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// A parse failure rolls back the page so the same page is fetched next
							// time.
							currentPage--;
							mAbPullToRefreshView.onFooterLoadFinish();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						currentPage--;
						mAbPullToRefreshView.onFooterLoadFinish();

					}

				});

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView mAbPullToRefreshView) {
		refreshTask();
	}

	private void refreshTask() {
		dialog = new CustomProgressDialog(this, "正在加载中", R.anim.ic_loading);
		dialog.show();
		// Reset before the request, so a footer load after this refresh continues from page 2.
		currentPage = 1;
		String uid = PubSharedPreferences.getUserValue(MyFavoriteAct.this,
				"uid", "String");
		// A false return means no request was issued; this case is handled after the call, because
		// no callback will fire.
		boolean result = KuwoRestClient.get(
				UrlUtils.getShouCangList(uid, currentPage + ""), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						parser = new FavoriteParser();
						try {
							dynamic = parser.parseJSON(content);

							if (dynamic != null) {

								ArrayList<FavoriteBean> newListbean = dynamic
										.getList();
								// The list is cleared before adding and notified even when empty,
								// so a refresh that returns nothing empties the visible list.
								Listbean.clear();
								if (newListbean != null && newListbean.size() > 0) {
									Listbean.addAll(newListbean);
									newListbean.clear();
								}
								adapter.notifyDataSetChanged();
								// Shows the empty-state layout from the base activity instead of a
								// blank list.
								if (Listbean.size() == 0) {
									whenNoContent("暂无收藏商家");
								}
								mAbPullToRefreshView.onHeaderRefreshFinish();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}
						// Reached after both a successful parse and a parse failure, so the
						// progress dialog closes either way.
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
						// A network failure swaps in the no-network layout and stops the header
						// spinner.
						whenNonet();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

				});
		if (!result) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			whenNonet();
		}
	}
}
