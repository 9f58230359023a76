/*
 * Shows the props shop: a header with a picture and a number, a paged list of props from
 * UrlUtils.getTools, and an exchange dialog. initData fetches the page in currentPage and either
 * replaces or extends Listbean depending on isRefresh, rebuilding the adapter each time. The
 * adapter calls doExchange with a view whose tag is a row index. doExchange stores that prop in
 * bean and shows the dialog, whose exchange button calls doExc with bean's id. doExc therefore
 * relies on doExchange having run first.
 */
package com.rendavio.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.adapter.A16_PropsAdapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.A16_Props;
import com.rendavio.bean.A16_PropsBean;
import com.rendavio.bean.BaseBean;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class A16_PropsAct extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener,A16_PropsAdapter.ExchangeListener {
	private XListView mListView = null;
	private View topView;
	
	/**
	 * Page sent to getTools. onRefresh resets it to 1, and onLoadMore adds 1 before calling
	 * initData.
	 */
	private int currentPage = 1;
	
	/**
	 * Prop picked in the last doExchange call. doExc sends its id, so it is null until a row's
	 * exchange has been tapped.
	 */
	private A16_PropsBean bean;
	private A16_PropsAdapter adapter;
	private ArrayList<A16_PropsBean> Listbean = new ArrayList<A16_PropsBean>();
	
	private A16_Props dynamic;
	private ImageView top_pic;
	private TextView tv_affect;
	private View ExcView;
	
	private ImageView pic_iv;
	private TextView name_tv,intro_tv;
	private Button exchange_btn,exchange_cancel_btn;
	/**
	 * Set by onRefresh and onLoadMore and read in initData's success handler. True replaces
	 * Listbean, and false appends the new page to it.
	 */
	private boolean isRefresh = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a12_zhuanfalist_layout);
		// Inflated before initView, because initView adds it to the list and looks up top_pic and
		// tv_affect inside it.
		topView = mInflater.inflate(R.layout.a16_propsact_layout, null);
		initView();
		initData();
	}

	private void initView() {
		registerOnBack();
		setHeaderTitle("道具商城");
		initNonetAndProgressLayout();
		setHeaderRightBtn("我的包裹",R.drawable.btn_right);
		Button btn = (Button) findViewById(R.id.common_header_text_right);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JumperUtils.JumpTo(A16_PropsAct.this, A17_PropsBagAct.class);
			}
		});
		mListView = (XListView) findViewById(R.id.mListView);
		mListView.setDividerHeight(40);
		// Added with null data and isSelectable false, so the header does not act as a clickable
		// row.
		mListView.addHeaderView(topView, null, false);
		// Nothing in this class turns pull-up loading back on.
		mListView.setPullLoadEnable(false);// 是否可以上拉刷新
		mListView.setPullRefreshEnable(true);// 是否可以下拉刷新
		mListView.setXListViewListener(this, 0);
		
		top_pic = (ImageView) topView.findViewById(R.id.top_pic);
		tv_affect = (TextView) topView.findViewById(R.id.tv_affect);
		
		//兑换弹窗
		ExcView = mInflater.inflate(R.layout.a16_props_pop_layout, null);
		// The empty listener makes the dialog view clickable, so taps on its blank areas are taken
		// by it.
		ExcView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
		
		pic_iv = (ImageView) ExcView.findViewById(R.id.pic_iv);
		name_tv = (TextView) ExcView.findViewById(R.id.name_tv);
		intro_tv = (TextView) ExcView.findViewById(R.id.intro_tv);
		exchange_btn = (Button) ExcView.findViewById(R.id.exchange_btn);
		exchange_cancel_btn = (Button) ExcView.findViewById(R.id.exchange_cancel_btn);
		exchange_btn.setOnClickListener(this);
		exchange_cancel_btn.setOnClickListener(this);
		
	}

	@Override
	public void onRefresh(int id) {
		this.isRefresh=true;
		currentPage = 1;
		initData();
	}

	@Override
	public void onLoadMore(int id) {
		this.isRefresh=false;
		currentPage += 1;
		initData();
	}

	private void initData() {
		KuwoRestClient.get(UrlUtils.getTools(currentPage, OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler(){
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
							dynamic = JSON.parseObject(content, A16_Props.class);
						} catch (com.alibaba.fastjson.JSONException e) {
							// An answer that is not JSON is left as a failed request.
							e.printStackTrace();
							return;
						}
						// Header picture and number are updated from every parsed reply, even when
						// the page has no list items.
						if (dynamic != null) {
							ImageLoader.getInstance().displayImage(dynamic.getTop_pic(), top_pic);
							tv_affect.setText(dynamic.getNumber());
							
							ArrayList<A16_PropsBean> newListbean = dynamic.getList();

							if (newListbean != null && newListbean.size() > 0) {
								if(isRefresh){
									Listbean.clear();
								}
								Listbean.addAll(newListbean);
								// A new adapter is built and set on each success. It receives the
								// current dynamic as well as Listbean, so rows can use the latest
								// reply's fields.
								adapter = new A16_PropsAdapter(A16_PropsAct.this,
										Listbean,dynamic,A16_PropsAct.this);
								mListView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								newListbean.clear();
							} else {
								// Listbean is left unchanged when the page is empty, on refresh as
								// well as on load-more.
								ToastUtils.makeTextLong(A16_PropsAct.this,
										"没有更多数据了~");
							}
						}
					}
					
					public void onFailure(Throwable error, String content) {
						dismissProgressDialog();
						mListView.stopRefresh();
						mListView.stopLoadMore();
					}
				});
	}

	@Override
	public void doExchange(View view) {
		
		AbDialogUtil.showFragment(ExcView);
		
		 // The view's tag is cast to Integer and used directly as the Listbean index, so the
		 // adapter must tag each button with its row index.
		 bean = Listbean.get((Integer)view.getTag());
		 
		ImageLoader.getInstance().displayImage(bean.getPic(), pic_iv);
		name_tv.setText(bean.getName());
		intro_tv.setText(bean.getIntro());
		
	}

	private void doExc(){
		
		KuwoRestClient.get(UrlUtils.exchange(bean.getId(),"1",OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler(){

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dismissProgressDialog();
						BaseBean bean;
						try {
							bean = JSON.parseObject(content,BaseBean.class);
						} catch (com.alibaba.fastjson.JSONException e) {
							// An answer that is not JSON is left as a failed request.
							e.printStackTrace();
							return;
						}
						// The server message is shown and the dialog closed for any JSON reply,
						// whatever its status. On a network failure or a non-JSON reply the dialog
						// stays open.
						ToastUtils.makeTextLong(getApplicationContext(), bean.getMessage());
						AbDialogUtil.removeDialog(ExcView);
					}

					// Leaves the dialog open, so the exchange button can be pressed again or the
					// dialog cancelled.
					public void onFailure(Throwable error, String content) {
						dismissProgressDialog();
					}
				});
		
	}
	
	@Override
	public void onClick(View view) {
		// exchange_btn sends the request, while exchange_cancel_btn only closes the dialog without
		// contacting the server.
		switch(view.getId()){
		case R.id.exchange_btn:
			doExc();
			break;
		case R.id.exchange_cancel_btn:
			AbDialogUtil.removeDialog(ExcView);
			break;
		}
	}
	
}
