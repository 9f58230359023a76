/*
 * Shows the merchants invited in one chosen month, with their count in the list header. str_month
 * holds the month as yyyy-MM, starting at the current month; a year-month picker limited to last
 * year and this year replaces it, updates the label, resets to page 1 and refetches. initdate
 * sends the month, page and security key, then replaces or extends the shared list depending on
 * isRefresh. The header's right button opens the ranking screen.
 */
package com.rendavio.activity.zhuanjifen;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.rendavio.widget.pickerview.TimePickerView;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class F3_Activity_DetailsOfThisMonth extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener{
	//本月详情
	private XListView mListView;
	private View mHeadview;
	private F2_Adapter_YaoQingShangJia adapter;
	private TextView tv_num,tv_month;
	private LinearLayout chooise_date_lin;
	int pageid = 1;
	/**
	 * The month of the query, the current one until the user picks another; the label shows it.
	 */
	private String str_month = getTime(new Date());
	
	private ArrayList<F2_List_YaoQingShangJia> list = new ArrayList<F2_List_YaoQingShangJia>();
	private boolean isRefresh = true;
	private F2_Bean_YaoQingShangJia bean;
	/**
	 * Built in initeView and shown from onClick, so initeView must run before any tap on the date
	 * row.
	 */
	TimePickerView pvTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f3_activity_details_of_this_month);
		
		initeView();
		initdate();
	}

	
	private void initeView() {
		setHeaderTitle("详情");
		registerOnBack();
		//排行榜
		setHeaderRightBtn("排行榜", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumperUtils.JumpTo(F3_Activity_DetailsOfThisMonth.this, F4_Activity_Ranking.class);
			}
		});
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
		//控制时间范围    
        Calendar calendar = Calendar.getInstance();    
        // When the current year is Y, only years Y-1 and Y can be picked.
        pvTime.setRange(calendar.get(Calendar.YEAR)-1, calendar.get(Calendar.YEAR));
		// The picker opens on the current month, matching str_month's initial value.
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		
		mHeadview=mInflater.inflate(R.layout.f3_headview_month, null);
		mListView = (XListView) findViewById(R.id.mListView);
		mListView.addHeaderView(mHeadview);
		adapter = new F2_Adapter_YaoQingShangJia(this,list);
		mListView.setAdapter(adapter);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this, 0);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		
		tv_num=(TextView) mHeadview.findViewById(R.id.tv_num);
		chooise_date_lin=(LinearLayout) mHeadview.findViewById(R.id.chooise_date_lin);
		chooise_date_lin.setOnClickListener(this);
		tv_month=(TextView) mHeadview.findViewById(R.id.tv_month);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				tv_month.setText(getTime(date));
				// str_month changes before initdate so the new request uses the picked month; the
				// label and the field come from the same date.
				str_month=getTime(date);
				// Resetting to page 1 with isRefresh true makes the new month's rows replace the
				// old month's rather than being appended.
				isRefresh = true;
				pageid = 1;
				initdate();
			}
		});
		// The label starts at the current month, the same value str_month was given at
		// construction.
		tv_month.setText(getTime(new Date()));
	}

	/**
	 * Formats as a four-digit year and two-digit month in the default locale and time zone, e.g. a
	 * date in March of year Y gives "Y-03". A fresh formatter per call avoids sharing a
	 * SimpleDateFormat, which is not thread-safe.
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		return format.format(date);
	}

	
	@Override
	public void onRefresh(int id) {
		isRefresh = true;
		pageid = 1;
		initdate();
	}

	@Override
	public void onLoadMore(int id) {
		isRefresh = false;
		pageid++;
		initdate();
	}
	
	private void initdate() {
		// Unlike the other screens, this URL builder takes the month first and the security key
		// last.
		KuwoRestClient.get(UrlUtils.getMyShopsByMonth(str_month,pageid, OkitApplication.securityKey), this, new AsyncHttpResponseHandler(){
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
				dismissProgressDialog();
				
				try {
					JSONObject obj=new JSONObject(content);
					if (obj.getInt("status")==1) {
						bean=JSON.parseObject(content, F2_Bean_YaoQingShangJia.class);
						if (isRefresh) {
							list.clear();
						}
						// The header count is overwritten by every successful page, including
						// load-more pages.
						tv_num.setText(bean.getCount_shop());
						list.addAll(bean.getList());
						adapter.notifyDataSetChanged();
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


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chooise_date_lin:
			pvTime.show();
			break;

		default:
			break;
		}
	}

}
