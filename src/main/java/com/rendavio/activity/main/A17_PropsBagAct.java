/*
 * Shows the user's bag: it loads pages of owned items from the server, merges red packet entries
 * and props into one list under a header with the held count, and lets the user use an item.
 * onCreate inflates the header, then initView wires the list and popup, then initData loads page
 * 1. Pull-refresh and load-more set currentPage and isRefresh before calling initData again. The
 * adapter calls doExchange with a tagged view. Items with tid 1 or 2 go straight to doExc, while
 * tid 3 opens a text popup whose OK button sends the text through doExc. A successful use reloads
 * the list from page 1.
 */
package com.rendavio.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.adapter.A17_PropsBagAdapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.A16_PropsBean;
import com.rendavio.bean.A17_PropsBag;
import com.rendavio.bean.A17_PropsBagBeanRedinfo;
import com.rendavio.bean.BaseBean;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** 
 * 功能描述：我的包裹 
 */

public class A17_PropsBagAct extends BaseActivity  implements XListView.IXListViewListener,A17_PropsBagAdapter.ExchangeListener,View.OnClickListener{
	/**
	 * Page number sent in the request: reset to 1 on refresh, raised by one on load more, and
	 * lowered again when that load fails.
	 */
	private int currentPage=1;
	private XListView mListView = null;
	private A17_PropsBagAdapter adapter;
	/**
	 * Rows given to the adapter: red packet entries from red_info come first, then props from list
	 * turned into the same bean type.
	 */
	private ArrayList<A17_PropsBagBeanRedinfo> Listbean = new ArrayList<A17_PropsBagBeanRedinfo>();
	/**
	 * True when the next reply should replace Listbean, false when it should be appended to it.
	 */
	private boolean isRefresh = true;
	private A17_PropsBag dynamic;
	private View topView;
	private ImageView top_pic;
	private TextView tv_affect;
	private Button exchange_btn,exchange_cancel_btn;
	/**
	 * The item picked in doExchange, kept so the popup's OK button in onClick knows which tid to
	 * send.
	 */
	private A17_PropsBagBeanRedinfo TempBean;
	private ImageView pic_iv;
	private TextView name_tv;
	private EditText intro_tv;
	private View ExcView;
	private ImageView dashang_btn_cancle;
	private TextView chance_tv;
	/**
	 * Result popup from a tid 2 use, kept in a field so dashangLinstener removes that same view.
	 */
	private View hb_status1;
	/**
	 * Closes the tid 2 result popup when its close icon is tapped; other ids are ignored.
	 */
	View.OnClickListener dashangLinstener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dashang_btn_cancle:
				AbDialogUtil.removeDialog(hb_status1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a12_zhuanfalist_layout);
		 // The header is inflated before initView, which adds it to the list and looks up top_pic
		 // and tv_affect inside it.
		 topView = mInflater.inflate(R.layout.a17_propsbag_layout, null);
		initView();
		initData();
	}
	
	private void initView() {
		registerOnBack();
		setHeaderTitle("我的包裹");
		initNonetAndProgressLayout();
		
		mListView = (XListView) this.findViewById(R.id.mListView);
		mListView.setDividerHeight(40);
		// The header row is added before any adapter is set, and passing false keeps it from being
		// selectable.
		mListView.addHeaderView(topView,null,false);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this,0);
		top_pic = (ImageView) topView.findViewById(R.id.top_pic);
		tv_affect = (TextView) topView.findViewById(R.id.tv_affect);
		// The use popup is inflated once and reused, and doExchange refills its picture and name
		// for each tid 3 item.
		ExcView = mInflater.inflate(R.layout.a17_propsbag_pop, null);
		// consume clicks on the popup so they do not fall through
		ExcView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		pic_iv = (ImageView) ExcView.findViewById(R.id.pic_iv);
		name_tv = (TextView) ExcView.findViewById(R.id.name_tv);
		intro_tv = (EditText) ExcView.findViewById(R.id.intro_tv);
		exchange_btn = (Button) ExcView.findViewById(R.id.btn_ok);
		exchange_cancel_btn = (Button) ExcView.findViewById(R.id.btn_cancel);
		exchange_btn.setOnClickListener(this);
		exchange_cancel_btn.setOnClickListener(this);
		
	}
	/**
	 * Loads the page given by currentPage, and either replaces or appends depending on isRefresh.
	 * The exchange callbacks also call this, after going back to page 1 in replace mode.
	 */
	private void initData(){
		
		KuwoRestClient.get(UrlUtils.getMyTools(currentPage,OkitApplication.securityKey),this,new AsyncHttpResponseHandler(){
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
					dynamic = JSON.parseObject(content, A17_PropsBag.class);
				} catch (com.alibaba.fastjson.JSONException e) {
					// An answer that is not JSON is left as a failed request, as onFailure does.
					e.printStackTrace();
					if (!isRefresh) {
						currentPage--;
					}
					return;
				}
				if(null!=dynamic){
					tv_affect.setText("持有数:"+dynamic.getRed_lock());
					ArrayList<A17_PropsBagBeanRedinfo> newListbean = dynamic.getRed_info();
					ArrayList<A16_PropsBean> listv = dynamic.getList();
					// A refresh always replaces the list; a later page with neither red packets nor
					// props leaves it untouched.
					if(isRefresh||(null!=newListbean&&newListbean.size()>0)||(null!=listv&&listv.size()>0)){
						if (isRefresh) {
							Listbean.clear();
						}
						Listbean.addAll(newListbean);
						if (null != listv) {
							for (int i = 0; i < listv.size(); i++) {
								A16_PropsBean info = listv.get(i);
								A17_PropsBagBeanRedinfo bean = new A17_PropsBagBeanRedinfo();
								// The prop's tid arrives as a string, and Integer.parseInt needs a
								// decimal integer there; for example "3" becomes 3, which sends
								// the row to the popup branch of doExchange.
								bean.setTid(Integer.parseInt(info.getTid()));
								bean.setName(info.getName());
								// Props show "持有数:" plus their count in the money field and an
								// empty sheng_money, so the adapter can render them like red
								// packet rows.
								bean.setMoney("持有数:"+info.getNum());
								bean.setSheng_money("");
								bean.setPic(info.getPic());
								Listbean.add(bean);
							}
						}
						// A new adapter is built on every successful load over the same Listbean,
						// and the latest reply is passed along with it.
						adapter = new A17_PropsBagAdapter(A17_PropsBagAct.this,
								Listbean, dynamic, A17_PropsBagAct.this);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// Empties the reply's own list after its items were copied; Listbean keeps
						// its own references to them.
						newListbean.clear();
					}
					
				}
				
					
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dismissProgressDialog();
				mListView.stopRefresh();
				mListView.stopLoadMore();
				// Steps back a page advanced by onLoadMore, so the next load-more asks for it again.
				if (!isRefresh) {
					currentPage--;
				}
			}

		});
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

	@Override
	public void doExchange(View v) {
		// The clicked view's tag is read as an index into Listbean, so the tag must be a valid row
		// position.
		TempBean = Listbean.get((Integer) v.getTag());
		// tid 1 and 2 are used at once with empty text, tid 3 first asks for text in the popup,
		// and any other tid does nothing.
		switch (TempBean.getTid()) {
		case 1:
			doExc(TempBean.getTid(),"");
			break;
		case 2:
			doExc(TempBean.getTid(),"");
			break;
		case 3:
			ImageLoader.getInstance().displayImage(TempBean.getPic(), pic_iv);
			name_tv.setText(TempBean.getName());
			AbDialogUtil.showFragment(ExcView);
			break;
		}
	}
	private void doExc(final int tid,String content) {
		// Sends the tid, the text and the security key; the handler below gives feedback for each
		// tid and reloads the list.
		KuwoRestClient.get(UrlUtils.useTools(tid,content,OkitApplication.securityKey),this,new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(String content) {
				dismissProgressDialog();
				BaseBean bean;
				try {
					bean = JSON.parseObject(content, BaseBean.class);
				} catch (com.alibaba.fastjson.JSONException e) {
					// An answer that is not JSON is left as a failed request.
					e.printStackTrace();
					return;
				}
				// Each tid gets its own feedback, and every branch reloads the list from page 1
				// afterwards. For tid 3 the input popup is also closed.
				isRefresh = true;
				currentPage = 1;
				switch (tid) {
				case 1:
					ToastUtils.makeTextLong(getApplicationContext(), bean.getMessage());
					initData();
					break;
				case 2:
					// Status 1 picks the pop_hb_status4 layout and any other status picks
					// pop_hb_status5; both show the server message and close through
					// dashangLinstener.
					if (bean.getStatus()==1) {
						hb_status1 = mInflater.inflate(R.layout.pop_hb_status4, null);
						dashang_btn_cancle = (ImageView) hb_status1.findViewById(R.id.dashang_btn_cancle);
						dashang_btn_cancle.setOnClickListener(dashangLinstener);
						chance_tv = (TextView) hb_status1.findViewById(R.id.chance_tv);
						chance_tv.setText(bean.getMessage());
						AbDialogUtil.showFragment(hb_status1);
					}else {
						hb_status1 = mInflater.inflate(R.layout.pop_hb_status5, null);
						dashang_btn_cancle = (ImageView) hb_status1.findViewById(R.id.dashang_btn_cancle);
						dashang_btn_cancle.setOnClickListener(dashangLinstener);
						chance_tv = (TextView) hb_status1.findViewById(R.id.chance_tv);
						chance_tv.setText(bean.getMessage());
						AbDialogUtil.showFragment(hb_status1);
					}
					initData();
					break;
				case 3:
					ToastUtils.makeTextLong(getApplicationContext(), bean.getMessage());
					AbDialogUtil.removeDialog(ExcView);
					initData();
					break;
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On failure only the progress dialog is hidden; the list is not reloaded and an
				// open popup stays up.
				dismissProgressDialog();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Sends the text typed into intro_tv for the item stored in TempBean by doExchange.
			doExc(TempBean.getTid(),intro_tv.getText().toString());
			break;
		case R.id.btn_cancel:
			AbDialogUtil.removeDialog(ExcView);
			break;
		}
		
	}
	
}
