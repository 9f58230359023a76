/*
 * Shows one ranking list, loaded page by page from a remote endpoint. The type string is kept in
 * the fragment arguments and read back in onCreateView. initView then binds the list and initeDate
 * sends the first request. A response with status 1 is parsed into a bean whose rows either
 * replace or extend the shared list the adapter displays. The url of its first row is kept for the
 * header button, which opens it in a WebActivity. Pull-to-refresh resets pageid and isRefresh
 * before requesting again; load-more advances them.
 */
package com.rendavio.activity.zhuanjifen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.activity.main.WebActivity;
import com.rendavio.adapter.F4_Adapter_Ranking;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.F4_Bean_Ranking;
import com.rendavio.bean.list.F4_List_Ranking;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.xlistview.XListView;
import com.rendavio.widget.xlistview.XListView.IXListViewListener;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class F4_Fragment_Ranking extends BaseFragment implements
		IXListViewListener, OnClickListener {

	private View mView;
	private XListView mListView;
	private F4_Adapter_Ranking adapter;
	private Button btn_right;
	/**
	 * One-based page number sent with each request: reset to 1 on refresh and incremented on
	 * load-more.
	 */
	int pageid = 1;

	private ArrayList<F4_List_Ranking> list = new ArrayList<F4_List_Ranking>();
	private F4_Bean_Ranking bean;
	/**
	 * When true, the next successful response clears list before appending. It starts true, so the
	 * first load fills an empty list.
	 */
	private boolean isRefresh = true;
	/**
	 * url stays empty until a successful response has at least one row, so a click before then
	 * passes an empty url to the web screen.
	 */
	private String type, url = "";

	/**
	 * Used by the fragment manager when it rebuilds the fragment; the type comes back from the
	 * arguments.
	 */
	public F4_Fragment_Ranking() {
	}

	/**
	 * type goes into the arguments as well as the field because onCreateView overwrites the field
	 * from the arguments, and the arguments are what a re-created fragment keeps.
	 */
	public F4_Fragment_Ranking(String type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		type = getArguments().getString("type");
		mView = inflater.inflate(R.layout.f4_fragment_ranking, null);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
		initeDate();

	}

	private void initeDate() {
		KuwoRestClient.get(
				UrlUtils.getPaiHang(type, pageid, OkitApplication.securityKey),
				OkitApplication.context, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						ShowDialog();
						// The refresh time is stamped when the request starts, not when it
						// completes.
						mListView.setRefreshTime();
					};

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						// Both indicators are stopped on any success, whichever gesture started
						// the request.
						mListView.stopLoadMore();
						mListView.stopRefresh();

						try {
							JSONObject object = new JSONObject(content);
							int status = object.getInt("status");
							// When status is not 1, or the JSON is malformed, list and url stay
							// unchanged. The dialog is still dismissed, because DismissDialog sits
							// outside the try.
							if (status == 1) {
								// The body is parsed twice: org.json only reads status, then
								// fastjson maps the whole body to F4_Bean_Ranking.
								bean = JSON.parseObject(content,
										F4_Bean_Ranking.class);

								if (isRefresh) {
									list.clear();
								}

								list.addAll(bean.getList());
								adapter.notifyDataSetChanged();

								// 分红规则的链接取自第一条数据
								if (!bean.getList().isEmpty()) {
									url = bean.getList().get(0).getUrl();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						DismissDialog();
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						mListView.stopRefresh();
						DismissDialog();
					}

				});

	}

	private void initView() {
		mListView = (XListView) mView.findViewById(R.id.mListView);
		adapter = new F4_Adapter_Ranking(OkitApplication.context, list);
		mListView.setAdapter(adapter);

		// With load-more off, only pull-to-refresh starts further requests from the list.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);

		// The button belongs to the activity header, not to this fragment's view. Each pager
		// fragment sets itself as its listener, so whichever fragment ran initView last receives
		// the clicks.
		btn_right = (Button) getActivity().findViewById(
				R.id.common_header_text_right);
		btn_right.setOnClickListener(this);
	}

	@Override
	public void onRefresh(int id) {
		pageid = 1;
		isRefresh = true;
		initeDate();
	}

	@Override
	public void onLoadMore(int id) {
		// Starting from pageid 1, this requests page 2, and isRefresh false makes its rows append
		// to the current list.
		pageid += 1;
		isRefresh = false;
		initeDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_header_text_right:
			Bundle mBundle = new Bundle();
			// Sends the url taken from the first ranking row, with the page name as the web
			// screen's title.
			mBundle.putString("url", url);
			mBundle.putString("name", "分红规则");
			JumperUtils.JumpTo(getActivity(), WebActivity.class, mBundle);
			break;

		default:
			break;
		}
	}

}
