/*
 * Lists the merchants the user has invited, with the shop count and money total in the list
 * header. initdate fetches one page by security key and page number; the status is read with
 * org.json, and on status 1 the whole body is parsed with fastjson into bean, merged into the list
 * and copied to the header. onRefresh resets to page 1 and replaces the list, while onLoadMore
 * moves to the next page and appends. Tapping the this-month label opens the monthly details
 * screen.
 */
package com.rendavio.activity.zhuanjifen;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.adapter.F2_Adapter_YaoQingShangJia;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.F2_Bean_YaoQingShangJia;
import com.rendavio.bean.list.F2_List_YaoQingShangJia;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class F2_Activity_YaoQingShangJia extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener{
	//邀请商家赚积分
	private XListView mListView;
	private View headView;
	private F2_Adapter_YaoQingShangJia adapter;
	private TextView tv_money,tv_num,tv_thismonth;
	int pageid = 1;
	private ArrayList<F2_List_YaoQingShangJia> list = new ArrayList<F2_List_YaoQingShangJia>();
	private boolean isRefresh = true;
	private F2_Bean_YaoQingShangJia bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f2_activity_yaoqingshangjia);
		
		initeView();
		initdate();
	}
	
	private void initdate() {
		KuwoRestClient.get(UrlUtils.getNoticeMyShops(OkitApplication.securityKey,pageid), this, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				mListView.setRefreshTime();
				showProgressDialog();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				mListView.stopLoadMore();
				mListView.stopRefresh();
				// The dialog is dismissed before parsing, so a malformed body that throws below
				// does not leave it on screen.
				dismissProgressDialog();
				
				try {
					JSONObject obj=new JSONObject(content);
					// A missing or non-numeric status throws JSONException, which is only logged;
					// the list and header stay as they were.
					if (obj.getInt("status")==1) {
						bean=JSON.parseObject(content, F2_Bean_YaoQingShangJia.class);
						if (isRefresh) {
							list.clear();
						}
						list.addAll(bean.getList());
						adapter.notifyDataSetChanged();
						// Runs after bean is assigned, so the header shows the totals from the
						// latest page received.
						setDate();
					}else{
						ToastUtils.makeTextLong(getApplicationContext(), obj.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissProgressDialog();
			}

		});
	}
	
	private void setDate() {
		tv_num.setText(bean.getCount_shop());
		tv_money.setText(bean.getMoney());
	}

	private void initeView() {
		setHeaderTitle("邀请商家赚积分");
		registerOnBack();
		
		// These header views are looked up through headView, not the activity, since they live in
		// the inflated header.
		headView=mInflater.inflate(R.layout.f2_headview_yaoqingshangjia, null);
		mListView = (XListView) findViewById(R.id.mListView);
		mListView.addHeaderView(headView);
		adapter = new F2_Adapter_YaoQingShangJia(this,list);
		mListView.setAdapter(adapter);
		mListView.setRefreshTime();
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this, 0);
		
		tv_money=(TextView) headView.findViewById(R.id.tv_money);
		tv_num=(TextView) headView.findViewById(R.id.tv_num);
		tv_thismonth=(TextView) headView.findViewById(R.id.tv_thismonth);
		tv_thismonth.setOnClickListener(this);
	}

	@Override
	public void onRefresh(int id) {
		isRefresh = true;
		// Back to the first page; isRefresh above makes the response replace the current rows.
		pageid = 1;
		initdate();
	}

	@Override
	public void onLoadMore(int id) {
		isRefresh = false;
		pageid++;
		initdate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_thismonth:
			JumperUtils.JumpTo(F2_Activity_YaoQingShangJia.this, F3_Activity_DetailsOfThisMonth.class);
			break;

		default:
			break;
		}
	}

}
