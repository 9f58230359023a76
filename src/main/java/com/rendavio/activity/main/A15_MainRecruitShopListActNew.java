/*
 * Shows a paged list of recruiting shops for the current city in an XListView. It loads page 1 on
 * start and on pull-down, and appends later pages on pull-up. refreshTask and loadMoreTask both
 * request UrlUtils.getJobShopsNew with OkitApplication.city_id and securityKey, parse the reply
 * with MainRecruitShopParser, and write into the shared Listbean that the adapter displays.
 * currentPage is the state the two share: refresh sets it to 1 and load-more advances it. Tapping
 * a row opens WebActivity on the first job of that shop.
 */
package com.rendavio.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rendavio.R;
import com.rendavio.adapter.A15_MainRecruitAdapterOut;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.MainRecruitShop;
import com.rendavio.bean.MainRecruitShopBean;
import com.rendavio.parser.MainRecruitShopParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class A15_MainRecruitShopListActNew extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Page last requested. It is 0 only until refreshTask sets it to 1 in initView, so a load-more
	 * after any refresh asks for page 2.
	 */
	private int currentPage = 0;
	private XListView mListView = null;

	
	private A15_MainRecruitAdapterOut adapter;
	/**
	 * Backing list handed to the adapter in initView. Refresh and load-more change this same
	 * instance and then call notifyDataSetChanged, so it must not be reassigned.
	 */
	private ArrayList<MainRecruitShopBean> Listbean = new ArrayList<MainRecruitShopBean>();
	private MainRecruitShopParser parser;
	private MainRecruitShop dynamic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a15_mainrecruitshoplistact);
		initView();
	}

	private void initView(){
		initNonetAndProgressLayout();
		registerOnBack();
		setHeaderTitle("招聘职位");
		
		mListView = (XListView) findViewById(R.id.mListView);
		adapter = new A15_MainRecruitAdapterOut(A15_MainRecruitShopListActNew.this, Listbean);
		mListView.setAdapter(adapter);
		mListView.setPullLoadEnable(true);// 是否可以上拉刷新
		mListView.setPullRefreshEnable(true);// 是否可以下拉刷新
		mListView.setXListViewListener(this, 0);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) { 
				// Ignores taps made while no rows are loaded.
				if(Listbean==null||Listbean.size()<=0){
					return;
				}
				Bundle bundle = new Bundle();
				// Row positions are offset by one from Listbean indexes, so the row at position 1
				// reads Listbean.get(0). Only the first entry of getJobs() is opened, with
				// "&device=2" appended to its recruit URL.
				bundle.putString("url", Listbean.get(position-1).getJobs().get(0).getRecruit_url()+"&device=2");
				bundle.putString("name", Listbean.get(position-1).getJobs().get(0).getTitle());
				JumperUtils.JumpTo(A15_MainRecruitShopListActNew.this, WebActivity.class, bundle);
			}
		});
		refreshTask();
	}

	private void loadMoreTask() {
		// The page is advanced before the request so the URL asks for the next page; onFailure
		// and an answer that is not JSON step it back so a retry asks for the same page.
		currentPage++;
		KuwoRestClient.get(UrlUtils.getJobShopsNew( OkitApplication.city_id,currentPage+"", OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						mListView.setRefreshTime();
					}
					
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						parser = new MainRecruitShopParser();
						try {
							JSONObject jsonObject = new JSONObject(content);
							// Only status 1 adds rows. Any other status falls through to the
							// message toast below and leaves currentPage advanced.
							if (jsonObject.getInt("status") == 1) {
								dynamic = parser.parseJSON(content);
								if (dynamic != null) {
									ArrayList<MainRecruitShopBean> newListbean = dynamic.getList();

									if (newListbean != null
											&& newListbean.size() > 0) {
										Listbean.addAll(newListbean);
										adapter.notifyDataSetChanged();
										// Empties the parsed list once its items have been copied
										// into Listbean, which holds its own references to them.
										newListbean.clear();
									} else {
										ToastUtils.makeTextLong(
												A15_MainRecruitShopListActNew.this,
												"没有更多数据了~");
									}
								}
							}

							// Shown for every JSON reply. A status-1 page with no rows therefore
							// shows "没有更多数据了~" followed by the server message.
							ToastUtils.makeTextLong(getApplicationContext(),
									jsonObject.getString("message"));
						} catch (JSONException e) {
							e.printStackTrace();
							currentPage--;
						}
						// After the try, so the footer also stops when the reply is not valid JSON.
						mListView.stopLoadMore();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						currentPage--;
						mListView.stopLoadMore();
					}
				});
	}

	private void refreshTask() {
		// Each refresh restarts at page 1 whatever was loaded before, so the next load-more
		// requests page 2.
		currentPage = 1;
		KuwoRestClient.get(UrlUtils.getJobShopsNew(OkitApplication.city_id,currentPage+"", OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {
			
					@Override
					public void onStart() {
						super.onStart();
						mListView.setRefreshTime();
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						whenLoadSuccess();
						parser = new MainRecruitShopParser();
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.getInt("status") == 1) {
								dynamic = parser.parseJSON(content);
								if (dynamic != null) {
									ArrayList<MainRecruitShopBean> newListbean = dynamic.getList();

									if (newListbean != null
											&& newListbean.size() > 0) {
										// Old rows are cleared only when the new page has rows. An
										// empty page 1 keeps the rows already shown.
										Listbean.clear();
										Listbean
												.addAll(newListbean);
										adapter.notifyDataSetChanged();
										newListbean.clear();
									}
									// Checked after the merge, so the empty-state view appears
									// only when nothing is shown at all, for example when the
									// first load returns an empty list.
									if (Listbean.size() == 0) {
										whenNoContent("暂无招聘企业");
									}
								}
							}

							ToastUtils.makeTextLong(getApplicationContext(),
									jsonObject.getString("message"));
							mListView.stopRefresh();
						} catch (JSONException e) {
							e.printStackTrace();
							mListView.stopRefresh();
							whenNonet();
						}
						// Runs after both the parsed and the non-JSON path, so the dialog opened
						// in onStart is always closed on success.
						dismissProgressDialog();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dismissProgressDialog();
						mListView.stopRefresh();
						whenNonet();
					}
				});
	}

	@Override
	public void onRefresh(int id) {
		refreshTask();
	}

	@Override
	public void onLoadMore(int id) {
		loadMoreTask();
		
	}
	

}
