/*
 * Shows the user's win-chance details: a seek bar of the user's count and a paged list of entries
 * fetched with the security key and page number. initView wires the list, header and adapter
 * around the shared list field, and getDate sends the request and merges the result. onRefresh and
 * onLoadMore set pageid and isRefresh before calling getDate, which then decides whether the page
 * replaces or extends the list. When the server reports failure and nothing is loaded, a
 * no-friends message and an invite button appear.
 */
package com.rendavio.activity.zhuanjifen;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.adapter.F2_Adapter_GaiLv;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.BaseBean;
import com.rendavio.bean.F2_Bean_GaiLv;
import com.rendavio.bean.UserInfo;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.MySeekBar;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

public class F2_Activity_GaiLv extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	//获奖概率详情
	private XListView mListView;
	private View view_head;
	private F2_Adapter_GaiLv adapter;
	private MySeekBar mSeekBar;
	private Button btn_yaoqing;
	private TextView tv_nofriend;
	private BaseBean bean;
	private F2_Bean_GaiLv bean_gailv;
	/**
	 * Page sent with each request: reset to 1 on refresh, incremented on load more.
	 */
	int pageid = 1;
	private ArrayList<UserInfo> list = new ArrayList<UserInfo>();
	/**
	 * True makes the next successful response replace the list; false appends to it.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f2_activity_gailv);
		
		initView();
		getDate();
	}
	
	private void getDate() {
		KuwoRestClient.get(UrlUtils.getNoticeByCode(OkitApplication.securityKey,pageid), this, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Both indicators are stopped because this one handler serves refresh and load
				// more alike.
				mListView.stopLoadMore();
				mListView.stopRefresh();
		        if (!"".equals(content)) {
					// Parsed first as a BaseBean only to read the status; on status 1 the payload
					// is parsed again in full below.
					bean=JSON.parseObject(content,BaseBean.class);
					if (bean.getStatus()==1) {
						bean_gailv=JSON.parseObject(content, F2_Bean_GaiLv.class);
						if (bean_gailv!=null) {
							setDate();
							if (isRefresh) {
								list.clear();
							}
							list.addAll(bean_gailv.getList());
							//a full page of 5 means more may follow
							if (bean_gailv.getList().size() == 5) {
								mListView.setPullLoadEnable(true);
							} else {
								// E.g. a page of 3 entries turns pull-up loading off; only a later
								// full page of 5 turns it back on.
								mListView.setPullLoadEnable(false);
							}
							dismissProgressDialog();
							adapter.notifyDataSetChanged();
						}
						tv_nofriend.setVisibility(View.GONE);
						btn_yaoqing.setVisibility(View.GONE);
					} else {
						dismissProgressDialog();
						// Empty-state views appear only if nothing has been loaded yet, so a
						// failed later page keeps the earlier rows visible.
						if (list.size()==0) {
							tv_nofriend.setVisibility(View.VISIBLE);
							btn_yaoqing.setVisibility(View.VISIBLE);
						}
						ToastUtils.makeTextLong(getApplicationContext(), bean.getMessage());
					}
				}  
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissProgressDialog();
			}

		});
	}
	protected void setDate() {
		mSeekBar.setBar(bean_gailv.getMy_count(), mSeekBar);
	}
	
	
	private void initView() {
		setHeaderTitle("获奖概率详情");
		registerOnBack();
		
		// The adapter holds this same list, so the clear and addAll calls in getDate followed by
		// notifyDataSetChanged update the rows.
		adapter = new F2_Adapter_GaiLv(OkitApplication.context,list);
		view_head = mInflater.inflate(R.layout.f2_headview_gailv,null);
		mListView = (XListView) findViewById(R.id.mListView);
		mListView.addHeaderView(view_head);
		mListView.setAdapter(adapter);
		mListView.setRefreshTime();
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this, 0);
		
		mSeekBar=(MySeekBar) findViewById(R.id.mSeekBar);
		mSeekBar.setMax(10);
		
		btn_yaoqing=(Button) findViewById(R.id.btn_yaoqing);
		btn_yaoqing.setOnClickListener(this);
		tv_nofriend=(TextView) findViewById(R.id.tv_nofriend);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yaoqing:
			onFinished();
			break;

		default:
			break;
		}
	}
	@Override
	public void onRefresh(int id) {
		isRefresh = true;
		pageid = 1;
		getDate();
		
	}
	@Override
	public void onLoadMore(int id) {
		isRefresh = false;
		pageid++;
		getDate();
	}

}
