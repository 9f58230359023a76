/*
 * Lists point records for one chosen month, with pull-to-refresh and load-more paging. A header
 * view above the list holds a month picker and the month's totals for added and deducted points. A
 * refresh resets to page 1, replaces the list and updates the totals. Loading more fetches the
 * next page and appends it to the same list the adapter shows. Both requests send the picked month
 * as its first day.
 */
package com.rendavio.activity.myhome;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.rendavio.R;
import com.rendavio.adapter.D20_NewJifenAdapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.JifenBean;
import com.rendavio.bean.NewJifen;
import com.rendavio.parser.NewJifenParser;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.rendavio.widget.pickerview.TimePickerView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

/*积分明细 */
public class D20_JifenDeatilsAct extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{

	
	private View topView;
	
	/**
	 * Page number of the last request. A refresh resets it to 1, and load-more increments it
	 * before sending and steps it back on failure.
	 */
	private  int currentPage = 0;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private D20_NewJifenAdapter adapter;
	/**
	 * This same list object backs the adapter, so it is changed in place and then
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<JifenBean> Listbean=new ArrayList<JifenBean>();
	private NewJifen dynamic;
	private NewJifenParser parser;
	private CustomProgressDialog dialog;
	
	TimePickerView pvTime;
	private TextView textView4;
	private LinearLayout chooise_date_lin;
	
	private TextView jian_count,zeng_count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d20_jifendeatils_layout);
		// Inflated before initView, because initView looks up the picker row and total fields
		// inside it.
		topView=mInflater.inflate(R.layout.d20_jifendetails_topview, null);
		initView();
	}
	
	private void initView()
	{
		initNonetAndProgressLayout();
		registerOnBack();
		setHeaderTitle("积分明细");
		
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
		Calendar calendar = Calendar.getInstance();
		// The picker allows months from the previous calendar year through the current year.
		pvTime.setRange(calendar.get(Calendar.YEAR)-1, calendar.get(Calendar.YEAR));
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		
		zeng_count=(TextView) topView.findViewById(R.id.zeng_count);
		
		jian_count=(TextView) topView.findViewById(R.id.jian_count);
		
		chooise_date_lin=(LinearLayout) topView.findViewById(R.id.chooise_date_lin);//选择的时间
		textView4=(TextView) topView.findViewById(R.id.textView4);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// Choosing a month updates the label that both requests read, then reloads page 1
				// for that month.
				textView4.setText(getTime(date));
				refreshTask();
			}
		});
		textView4.setText(getTime(new Date()));
		chooise_date_lin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pvTime.show();
			}
		});
		
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		adapter=new D20_NewJifenAdapter(this, Listbean);
		// The header is added before setAdapter, because older ListView versions reject a header
		// added after an adapter is set. Passing false makes the header not selectable.
		mListView.addHeaderView(topView, null, false);
		mListView.setAdapter(adapter);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		
		refreshTask();
	}
	
	/**
	 * Formats only the year and month ("yyyy-MM"). Each request appends "-01" to ask for the first
	 * day of that month.
	 */
	public static String getTime(Date date) {// 取出年和月,就可以了.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}
	
	private void loadMoreTask()
	{	
		currentPage++;
		// Reads the month from the label text, so paging follows whatever month is currently
		// shown.
		KuwoRestClient.get(UrlUtils.getNewCreditLog(OkitApplication.securityKey, textView4.getText().toString()+"-01", currentPage+""),D20_JifenDeatilsAct.this, new AsyncHttpResponseHandler() {
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				parser = new NewJifenParser();
				try {
					dynamic=parser.parseJSON(content);
					if (dynamic!=null) {	
						ArrayList<JifenBean>newListbean=dynamic.getList().getData();
						if(newListbean!=null&&newListbean.size()>0)
						{
							Listbean.addAll(newListbean);
							adapter.notifyDataSetChanged();
							// addAll copied the references, so clearing the parsed list leaves the
							// displayed list untouched.
							newListbean.clear();
						}
						else
						{
							ToastUtils.makeTextLong(D20_JifenDeatilsAct.this, "没有更多数据了~");
						}
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Undoes the increment so the next load-more asks for the same page again.
				currentPage--;
			}
		});
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}
	
	public void refreshTask() {
		
		dialog = new CustomProgressDialog(this, "正在加载中...", R.anim.ic_loading);
		dialog.show();
		// A refresh always starts from the first page, so load-more continues from page 2.
		currentPage = 1;
		boolean result=KuwoRestClient.get(UrlUtils.getNewCreditLog(OkitApplication.securityKey, textView4.getText().toString()+"-01", currentPage+""),D20_JifenDeatilsAct.this, new AsyncHttpResponseHandler() {
			public void onStart() {
				super.onStart();
				
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				whenLoadSuccess();// 用于隐藏无网络时的布局
				parser = new NewJifenParser();
				try {
					dynamic=parser.parseJSON(content);
					
					if (dynamic!=null) {
						
						ArrayList<JifenBean>newListbean=dynamic.getList().getData();
						
						if (dynamic.getList().getZeng_count()!=null&&!dynamic.getList().getZeng_count().equalsIgnoreCase("")) {
							// Raw totals are in tenths, so "125" shows as 12.5. A null or empty
							// total shows "0".
							zeng_count.setText(Integer.parseInt(dynamic.getList().getZeng_count())/10.0+"");
						}else {
							zeng_count.setText("0");
						}
						
						if (dynamic.getList().getJian_count()!=null&&!dynamic.getList().getJian_count().equalsIgnoreCase("")) {
							jian_count.setText(Integer.parseInt(dynamic.getList().getJian_count())/10.0+"");
						}else {
							jian_count.setText("0");
						}
						
						// Cleared before adding, so a refresh replaces the old month's records
						// instead of appending to them.
						Listbean.clear();//先清除数据
						if(newListbean!=null&&newListbean.size()>0)
						{
							Listbean.addAll(newListbean);
							adapter.notifyDataSetChanged();
							newListbean.clear();
						}
						// With no records, the adapter is still notified so the cleared rows
						// disappear, and then the empty-state message is shown.
						if(Listbean.size()==0)
						{
							adapter.notifyDataSetChanged();
							whenNoContent("暂无积分明细");
						}
						
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Dismissed after every success callback, including when parsing throws.
				if (dialog!=null) {
					dialog.dismiss();
					dialog=null;
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (dialog!=null) {
					dialog.dismiss();
					dialog=null;
				}
				whenNonet();// 如果无网络，调用该方法，展现无网络时的布局
			}
		});
		// A false return from the client is handled the same way as a network failure: the dialog
		// closes and the no-network layout is shown.
		if (!result) {
			if (dialog!=null) {
				dialog.dismiss();
				dialog=null;
			}
			whenNonet();// 如果无网络，调用该方法，展现无网络时的布局
		}
	}
	
}
