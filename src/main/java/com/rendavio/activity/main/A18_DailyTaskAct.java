/*
 * Shows daily activity. One request brings the user's activity points, five reward slots and the
 * task list. The points drive a progress bar out of 100, and setRedInfo fills the five header
 * slots with reward amounts and opened or closed bag icons. Pull-refresh calls initData again;
 * load-more is turned off. When the adapter reports a tapped task through doExchange, a popup
 * shows that task's picture, info and content, and tapping the popup closes it.
 */
package com.rendavio.activity.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.adapter.A18_DailyTaskAdapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.A18_DailyTask;
import com.rendavio.bean.A18_DailyTaskBean;
import com.rendavio.bean.A18_DailyTaskInfo;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.xlistview.XListView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** 
 * 功能描述：日常活动 
 */

public class A18_DailyTaskAct extends BaseActivity  implements XListView.IXListViewListener,A18_DailyTaskAdapter.ExchangeListener{
	private int currentPage=1;
	private XListView mListView = null;
	private A18_DailyTaskAdapter adapter;
	/**
	 * Task rows given to the adapter; a refresh replaces them when the reply has any.
	 */
	private ArrayList<A18_DailyTaskBean> Listbean = new ArrayList<A18_DailyTaskBean>();
	private boolean isRefresh = true;
	private A18_DailyTask dynamic;
	private View topView;
	/**
	 * The five header reward slots, filled by setRedInfo from info entries 0 to 4 in order.
	 */
	private TextView value_1;
	private TextView value_2;
	private TextView value_3;
	private TextView value_4;
	private TextView value_5;
	private ImageView pic_iv;
	private TextView name_tv;
	private TextView intro_tv;
	private View ExcView;
	/**
	 * Shows active points against a fixed maximum of 100.
	 */
	private NumberProgressBar progressBar;
	/**
	 * Task picked in doExchange, looked up by the tapped view's tag.
	 */
	private A18_DailyTaskBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a18_dailytaskact);
		// The header is inflated first because initView reads the progress bar and the five slots
		// out of it.
		topView = mInflater.inflate(R.layout.a18_dailytaskack_headview, null);
		initView();
		initData();
	}
	
	private void initView() {
		registerOnBack();
		setHeaderTitle("日常活动");
		initNonetAndProgressLayout();
		progressBar = (NumberProgressBar) topView.findViewById(R.id.number_progress_bar);
		// The popup is inflated once and reused for each task; a tap anywhere on it removes it.
		ExcView = mInflater.inflate(R.layout.a18_dailytask_pop, null);
		ExcView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(ExcView);
			}
		});
		pic_iv = (ImageView) ExcView.findViewById(R.id.pic_iv);
		name_tv = (TextView) ExcView.findViewById(R.id.name_tv);
		intro_tv = (TextView) ExcView.findViewById(R.id.intro_tv);
		mListView = (XListView) this.findViewById(R.id.mListView);
		mListView.setDividerHeight(40);
		mListView.addHeaderView(topView,null,false);
		// Only pull-refresh is on, so this screen normally shows a single load.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this,0);
		value_1 = (TextView) topView.findViewById(R.id.value_1);
		value_2 = (TextView) topView.findViewById(R.id.value_2);
		value_3 = (TextView) topView.findViewById(R.id.value_3);
		value_4 = (TextView) topView.findViewById(R.id.value_4);
		value_5 = (TextView) topView.findViewById(R.id.value_5);
	}
	@Override
	public void onRefresh(int id) {
		isRefresh = true;
		currentPage = 1;
		initData();
	}

	@Override
	public void onLoadMore(int id) {
		isRefresh = false;
		currentPage ++ ;
		initData();
	}
	
	private void initData(){
		
		// The request carries only the security key; points, reward slots and tasks all come back
		// in one reply.
		KuwoRestClient.get(UrlUtils.getTask_info(OkitApplication.securityKey),this,new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				mListView.setRefreshTime();
				showProgressDialog();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				dismissProgressDialog();
				mListView.stopRefresh();
				mListView.stopLoadMore();
				try {
					dynamic = JSON.parseObject(content, A18_DailyTask.class);
				} catch (com.alibaba.fastjson.JSONException e) {
					// An answer that is not JSON is left as a failed request.
					e.printStackTrace();
					return;
				}
				if(null!=dynamic){
					progressBar.setMax(100);
					// Integer.parseInt needs active to be a decimal integer string; for example
					// "45" fills the bar to 45 of 100.
					progressBar.setProgress(Integer.parseInt(dynamic.getActive()));
					ArrayList<A18_DailyTaskInfo> info = dynamic.getInfo();
					// The same parsed points decide how many bag icons setRedInfo shows as opened.
					setRedInfo(info,Integer.parseInt(dynamic.getActive()));
					ArrayList<A18_DailyTaskBean> newListbean = dynamic.getList();
					// A null or empty task list keeps the current rows and shows the toast, even
					// on a refresh.
					if(null!=newListbean&&newListbean.size()>0){
						if (isRefresh) {
							Listbean.clear();
						}
						Listbean.addAll(newListbean);
						adapter = new A18_DailyTaskAdapter(A18_DailyTaskAct.this,Listbean,dynamic,A18_DailyTaskAct.this);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// Empties the reply's list after its items were copied; Listbean keeps its
						// own references.
						newListbean.clear();
					}else{
						ToastUtils.makeTextLong(A18_DailyTaskAct.this, "没有更多数据了~");
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dismissProgressDialog();
				mListView.stopRefresh();
				mListView.stopLoadMore();
			}
		});
	}

	

	// each 20 activity points opens one more red bag
	private void setRedInfo(ArrayList<A18_DailyTaskInfo> info,int active) {
		// Two icons are prepared: drawable1 marks an opened bag and drawable marks a closed one.
		// For active from 0 to 100, the first active/20 slots, rounded down, get drawable1 and the
		// rest get drawable. For example, 45 opens slots 1 and 2. A value outside 0 to 100 matches
		// no branch, so the icons stay as they were.
		Drawable drawable1 = getResources().getDrawable(R.drawable.a18_redbag_ok);
		// setCompoundDrawables draws each drawable at its own bounds, so both icons are given 60
		// by 60 bounds before use.
		drawable1.setBounds(0, 0, 60, 60);
		Drawable drawable = getResources().getDrawable(R.drawable.a18_redbag_no);
		drawable.setBounds(0, 0, 60, 60);
		// The five slots are filled only when the reply carries all five entries.
		if (info.size()>4) {
			// Each amount is divided by 10.0 for display; for example, a value of 15 shows as
			// "+1.5元" and 20 as "+2.0元".
			value_1.setText("+"+info.get(0).getValue()/10.0+"元");
			value_2.setText("+"+info.get(1).getValue()/10.0+"元");
			value_3.setText("+"+info.get(2).getValue()/10.0+"元");
			value_4.setText("+"+info.get(3).getValue()/10.0+"元");
			value_5.setText("+"+info.get(4).getValue()/10.0+"元");
			if (active>=0&&active<20) {
				
				value_1.setCompoundDrawables(null, drawable, null, null);
				value_2.setCompoundDrawables(null, drawable, null, null);
				value_3.setCompoundDrawables(null, drawable, null, null);
				value_4.setCompoundDrawables(null, drawable, null, null);
				value_5.setCompoundDrawables(null, drawable, null, null);
			}else if(active==20){
				value_1.setCompoundDrawables(null, drawable1, null, null);
				value_2.setCompoundDrawables(null, drawable, null, null);
				value_3.setCompoundDrawables(null, drawable, null, null);
				value_4.setCompoundDrawables(null, drawable, null, null);
				value_5.setCompoundDrawables(null, drawable, null, null);
			}else if(20<active&&active<40){
				value_1.setCompoundDrawables(null, drawable1, null, null);
				value_2.setCompoundDrawables(null, drawable, null, null);
				value_3.setCompoundDrawables(null, drawable, null, null);
				value_4.setCompoundDrawables(null, drawable, null, null);
				value_5.setCompoundDrawables(null, drawable, null, null);
			}else if(active==40){
				value_1.setCompoundDrawables(null, drawable1, null, null);
				value_2.setCompoundDrawables(null, drawable1, null, null);
				value_3.setCompoundDrawables(null, drawable, null, null);
				value_4.setCompoundDrawables(null, drawable, null, null);
				value_5.setCompoundDrawables(null, drawable, null, null);
			}else if(40<active&&active<60){
				value_1.setCompoundDrawables(null, drawable1, null, null);
				value_2.setCompoundDrawables(null, drawable1, null, null);
				value_3.setCompoundDrawables(null, drawable, null, null);
				value_4.setCompoundDrawables(null, drawable, null, null);
				value_5.setCompoundDrawables(null, drawable, null, null);
			}else if(active==60){
				value_1.setCompoundDrawables(null, drawable1, null, null);
				value_2.setCompoundDrawables(null, drawable1, null, null);
				value_3.setCompoundDrawables(null, drawable1, null, null);
				value_4.setCompoundDrawables(null, drawable, null, null);
				value_5.setCompoundDrawables(null, drawable, null, null);
			}else if(60<active&&active<80){
				value_1.setCompoundDrawables(null, drawable1, null, null);
				value_2.setCompoundDrawables(null, drawable1, null, null);
				value_3.setCompoundDrawables(null, drawable1, null, null);
				value_4.setCompoundDrawables(null, drawable, null, null);
				value_5.setCompoundDrawables(null, drawable, null, null);
			}else if(active==80){
				value_1.setCompoundDrawables(null, drawable1, null, null);
				value_2.setCompoundDrawables(null, drawable1, null, null);
				value_3.setCompoundDrawables(null, drawable1, null, null);
				value_4.setCompoundDrawables(null, drawable1, null, null);
				value_5.setCompoundDrawables(null, drawable, null, null);
			}else if(80<active&&active<100){
				value_1.setCompoundDrawables(null, drawable1, null, null);
				value_2.setCompoundDrawables(null, drawable1, null, null);
				value_3.setCompoundDrawables(null, drawable1, null, null);
				value_4.setCompoundDrawables(null, drawable1, null, null);
				value_5.setCompoundDrawables(null, drawable, null, null);
			}else if(active==100){
				value_1.setCompoundDrawables(null, drawable1, null, null);
				value_2.setCompoundDrawables(null, drawable1, null, null);
				value_3.setCompoundDrawables(null, drawable1, null, null);
				value_4.setCompoundDrawables(null, drawable1, null, null);
				value_5.setCompoundDrawables(null, drawable1, null, null);
			}
		}
		
	}

	@Override
	public void doExchange(View v) {
		// The popup is shown first and then filled, using the tapped view's tag as an index into
		// Listbean.
		AbDialogUtil.showFragment(ExcView);
		bean = Listbean.get((Integer)v.getTag());
		// ImageLoader fetches the task picture into pic_iv, and name_tv and intro_tv take the
		// task's info and content.
		ImageLoader.getInstance().displayImage(bean.getPic(), pic_iv);
		name_tv.setText(bean.getInfo());
		intro_tv.setText(bean.getContent());
		
	}
}
