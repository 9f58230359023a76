/*
 * Shows one ranked shop list, chosen by category id and TYPE, in an XListView with pull-to-refresh
 * and load-more. Replies are parsed with fastjson into NewCommonList. refreshTask loads page 1 and
 * replaces listBean. loadMoreTask appends the next page and steps currentPage back when a load
 * fails. Two click paths open DetailShop: row clicks, which skip the list header, and the
 * adapter's onConvertViewClick callback, which uses the view tag as the index.
 */
package com.rendavio.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.rendavio.R;
import com.rendavio.adapter.CommonShopNewAdapter;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.NewCommonList;
import com.rendavio.bean.NewCommonListBean;
import com.rendavio.parser.CommonShopParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

public class CommonShopListFragment extends BaseFragment implements XListView.IXListViewListener,CommonShopNewAdapter.onConvertViewClickListener {

	private CommonShopNewAdapter adapter;// 适配器
	private CommonShopParser parser;// 数据解析类
	private int currentPage = 1;// 当前页号
	/**
	 * Reassigned by every reply; the adapter only receives the value it held when initView ran.
	 */
	private NewCommonList dynamic;
	private View view;
	private String type_id,catidString;

	private XListView mListView = null;

	/**
	 * Changed only in place, so the adapter built on it in initView keeps showing the current
	 * rows.
	 */
	private ArrayList<NewCommonListBean> listBean= new ArrayList<NewCommonListBean>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate( R.layout.a02_commom_shop_list_layout_new, null);
        // Runs before initView, whose refreshTask uses ShowDialog, DismissDialog and whenNonet.
        initNonetAndProgressLayout(view);
        initView();
        return view;
    }


    @Override
    protected void goLoadData() {
        super.goLoadData();
        refreshTask();
    }

    private void initView() {		
		// Both values come from the arguments Bundle that CommonShopListActNew.MyAdapter sets,
		// with TYPE "1" to "3" and CATID.
		type_id = getArguments().getString("TYPE");
		catidString = getArguments().getString("CATID");
		
		mListView = (XListView) view.findViewById(R.id.mListView_common_shop);

		adapter = new CommonShopNewAdapter(getActivity(), dynamic, listBean, this);
		mListView.setAdapter(adapter);

        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
		// 设置监听器
		mListView.setXListViewListener(this,0);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// position includes the list header row
				Bundle bundle = new Bundle();
				bundle.putString("UID", listBean.get(position-1).getUid());
				bundle.putString("TITLE", listBean.get(position-1).getCompany());
				bundle.putString("SHOPID", listBean.get(position-1).getShop_id());
				JumperUtils.JumpTo(getActivity(), DetailShop.class,
						bundle);
			}
		});
		
		refreshTask();
	}
	

	private void loadMoreTask() {
		// The page is raised before the request and lowered again in onFailure, or when the request
		// is not sent, so a failed load retries the same page.
		currentPage++;
		String city_id = PubSharedPreferences.getUserValue(OkitApplication.context, "CITY_ID",
				"String");
		// Uses the same URL builder as refreshTask, with only the page number differing.
		boolean result = KuwoRestClient.get(UrlUtils.getRankListByCatid(catidString,
				city_id, type_id, currentPage + ""), getActivity(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// Called before parsing, so the footer stops even when the reply is
						// malformed.
						mListView.stopLoadMore();
						// A malformed reply is caught, leaves the list as it is and steps the page
						// back as onFailure does.
						try {
							dynamic = JSON.parseObject(content,NewCommonList.class);
						} catch (JSONException e) {
							e.printStackTrace();
							dynamic = null;
							currentPage--;
						}
							if (null != dynamic) {
								ArrayList<NewCommonListBean> newListbean = dynamic
										.getList();
								if (null != newListbean
										&& newListbean.size() > 0) {
									listBean.addAll(newListbean);
									adapter.notifyDataSetChanged();
									newListbean.clear();
								} else {
									// An empty page still counts as success, so currentPage keeps
									// its raised value and the next pull asks for the page after
									// it.
									ToastUtils.makeTextLong(
											getActivity(), "没有更多数据了~");
								}
								
							}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						currentPage--;
						mListView.stopLoadMore();
					}

				});
		if (result == false) {
			currentPage--;
			mListView.stopLoadMore();
		}
	}


	private void refreshTask() {
		// Reset before the URL is built, so a later loadMoreTask asks for page 2.
		currentPage = 1;
		String city_id = PubSharedPreferences.getUserValue(getActivity(), "CITY_ID",
				"String");
		boolean result;
		result = KuwoRestClient.get(UrlUtils.getRankListByCatid(catidString,
				city_id, type_id, currentPage + ""), getActivity(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						// Shown only once the request starts; when the request is not sent, the
						// branch at the end still calls DismissDialog.
						ShowDialog();
						mListView.setRefreshTime();

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						DismissDialog();
						mListView.stopRefresh();

						parser = new CommonShopParser();

						try {
							dynamic = JSON.parseObject(content,NewCommonList.class);
						} catch (JSONException e) {
							e.printStackTrace();
							dynamic = null;
						}

							if (null != dynamic) {
								ArrayList<NewCommonListBean> newListbean = dynamic
										.getList();
								if (null != newListbean
										&& newListbean.size() > 0) {
									// The clear sits inside the non-empty check, so an empty page
									// 1 keeps the earlier rows.
									listBean.clear();
									listBean.addAll(newListbean);
									adapter.notifyDataSetChanged();
									newListbean.clear();
								}
								
							}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);

						DismissDialog();
						mListView.stopRefresh();

						whenNonet();

					}

				});
		// An unsent refresh is handled like a network failure.
		if (result == false) {
			DismissDialog();
			mListView.stopRefresh();
			whenNonet();
		}

	}


	@Override
	public void onRefresh(int id) {
		refreshTask();
	}


	@Override
	public void onLoadMore(int id) {
		loadMoreTask();
	}

	@Override
	public void onConvertViewClick(View v) {
		// The tag is read as an Integer index straight into listBean; unlike onItemClick, no
		// header row is subtracted.
		int postion = (Integer) v.getTag();
		Bundle bundle = new Bundle();
		bundle.putString("UID", listBean.get(postion).getUid());
		bundle.putString("TITLE", listBean.get(postion).getCompany());
		bundle.putString("SHOPID", listBean.get(postion).getShop_id());
		JumperUtils.JumpTo(getActivity(), DetailShop.class,
				bundle);
	}
}
