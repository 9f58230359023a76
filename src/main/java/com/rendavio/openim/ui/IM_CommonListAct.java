/*
 * Shows a paged, pull-to-refresh list of users picked by the TYPE extra, with a header holding a
 * search box and a flow of tappable name tags. refreshTask posts the keyword, page number and
 * securityKey to the chosen url, and its callback replaces or appends rows in Listbean, rebuilds
 * the tags and finishes the header or footer gesture. Pull-down and footer load set isRefresh and
 * currentPage before calling refreshTask, and the relation button and the remark dialog each send
 * their own request and then reload page 1. Tapping a row opens PersonalHomePageAct with that
 * row's uid.
 */
package com.rendavio.openim.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ab.util.AbDialogUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.BaseBean;
import com.rendavio.openim.adapter.IM_CommonListAdapter;
import com.rendavio.openim.adapter.IM_CommonListAdapter.onRelationClickListener;
import com.rendavio.openim.bean.IM_CommonList;
import com.rendavio.openim.bean.IM_CommonListBean;
import com.rendavio.openim.bean.List_hote;
import com.rendavio.util.CommonUtils;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.XCFlowLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class IM_CommonListAct extends BaseActivity implements onRelationClickListener, OnHeaderRefreshListener, OnFooterLoadListener, OnClickListener{
	private String title = "";
	private String url = "";
	/**
	 * 1-based page sent as pageid: footer loads raise it, and failed or rejected loads lower it
	 * again.
	 */
	private int currentPage = 1;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private IM_CommonListAdapter adapter;
	private BaseBean bean_base;
	private IM_CommonList dynamic;
	private ArrayList<IM_CommonListBean> Listbean = new ArrayList<IM_CommonListBean>();
	private int type = 0;
	/**
	 * True means the next answer replaces the rows and ends the pull-down gesture; false means it
	 * is appended and ends the footer gesture.
	 */
	private boolean isRefresh = true;
	// The name the listed rows were searched by; "" lists everyone. Footer loads keep to it.
	private String keyword = "";
	
	private XCFlowLayout mFlowLayout;
	private ArrayList<List_hote> nName = new ArrayList<List_hote>();
	/**
	 * Row whose remark the dialog edits; EditUserName sends nothing while it is null.
	 */
	private IM_CommonListBean editBean;
	
	
	/**
	 * Remark dialog content, inflated once in initView; its OK and Cancel buttons are routed to
	 * onClick.
	 */
	private View pop_window;
	private EditText remark_et;
	private Button btn_ok,btn_cancel;
	
	private EditText search_et;
	private View topView,view_search_friend,view_search_record;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d19_getmoneylist_layout);
		// Inflated before initView because initView looks up the search box, search views and tag
		// layout inside it.
		topView = mInflater.inflate(R.layout.im_commonlist_search_topview, null);
		initView();
	}

	private void initView(){
		title = this.getIntent().getStringExtra("TITLE");
		type = getIntent().getIntExtra("TYPE", 0);
		registerOnBack();
		setHeaderTitle(title);
		initNonetAndProgressLayout();
		
		view_search_friend = topView.findViewById(R.id.view_search_friend);
		view_search_friend.setVisibility(View.GONE);
		
		view_search_record = topView.findViewById(R.id.view_search_record);
		view_search_record.setVisibility(View.GONE);
		
		// Types 3 and 5 use the same friend-list url; only type 4 uses the search url and shows
		// the friend-search view.
		if (type == 1) {
			url = UrlUtils.getMyGuanzhuList();
		}else if (type == 2) {
			url = UrlUtils.getMyFensiList();
		}else if(type == 3){
			url = UrlUtils.getMyHaoyouList();
		}else if(type == 4){//搜索好友
			url = UrlUtils.search_friend();
			view_search_friend.setVisibility(View.VISIBLE);
		}
		else if(type == 5){
			url = UrlUtils.getMyHaoyouList();
		}
		
		pop_window = mInflater.inflate(R.layout.im_editusername_popwindows, null);
		remark_et = (EditText)pop_window.findViewById(R.id.remark_et);
		btn_ok = (Button)pop_window.findViewById(R.id.btn_ok);
		btn_cancel = (Button)pop_window.findViewById(R.id.btn_cancel);
		
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		
		search_et = (EditText) topView.findViewById(R.id.search_et);
		CommonUtils.sethintSize(search_et, "请输入好友名称/ID/手机号", 12);
		
		search_et.setOnEditorActionListener(new OnEditorActionListener() {
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            boolean handled = false;
	            // Reacts to the keyboard's search action or to an Enter key event, hides the
	            // keyboard and searches by the typed text.
	            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
	        	(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
	                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
	        	    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  
	        	    InputMethodManager.HIDE_NOT_ALWAYS); 
	        	    // Non-empty text restarts the list from page 1 under that name.
	        	    refreshTask(search_et.getText().toString());
	        	    handled = true;
	            }
	            return handled;
	        }
	    });
		
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		adapter = new IM_CommonListAdapter(this, Listbean,this,type);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle(); 
				// position is offset by the list header view
				b.putString("uid", Listbean.get(position - 1).getUid());
				JumperUtils.JumpTo(IM_CommonListAct.this, PersonalHomePageAct.class, b);
			}
		});

		mFlowLayout=(XCFlowLayout)topView.findViewById(R.id.mflow);
		
		// Added before setAdapter and not selectable; it takes list position 0, which gives the
		// row offset used in onItemClick.
		mListView.addHeaderView(topView, null, false);
		
		mListView.setAdapter(adapter);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);		
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		// First load: isRefresh starts true, so page 1 of all users replaces the rows.
		refreshTask("");
	}
	
	@Override
	public void onRelationClick(View v) {						
		// The clicked view's tag is read as the row's index in Listbean.
		IM_CommonListBean bean = Listbean.get((Integer)v.getTag());
		if (null != bean) {
			guanzhu(bean);
		}
	}

	@Override
	public void onUserNameClick(View v) {
		
	}
	
	private void guanzhu(IM_CommonListBean bean){
		// Request type, kept apart from the activity's list type field.
		String type = "";
		// Relation 0 or 2 sends "1", relation 1 or 3 sends "2"; any other value sends an empty
		// type.
		if (bean.getRelation() == 0 || bean.getRelation() == 2) {
			type = "1";
		}else if(bean.getRelation() == 1 || bean.getRelation() == 3){
			type = "2";
		}
		KuwoRestClient.get(UrlUtils.guanzhu(bean.getUid(),type, OkitApplication.securityKey), IM_CommonListAct.this, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				dismissProgressDialog();
				// An answer that is not JSON is handled as a failed request.
				if (!StringUtil.isGoodJson(content)) {
					onFailure(null, content);
					return;
				}
				BaseBean baseBean = JSON.parseObject(content, BaseBean.class);
				ToastUtils.makeTextLong(getApplicationContext(), baseBean.getMessage());
				// After any reply the list is reloaded from page 1 as a pull refresh, so the rows
				// show the new relation.
				onHeaderRefresh(mAbPullToRefreshView);
			}

			@Override
			@Deprecated
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);		
				dismissProgressDialog();
			}
		});
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		isRefresh = false;
		// Example: after page 2, a footer load asks for page 3 with the same keyword and appends
		// the rows.
		currentPage += 1;
		refreshTask("");
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		isRefresh = true;
		// Because isRefresh is true, refreshTask also resets the keyword to "", so a pull-down
		// leaves any search.
		currentPage = 1;
		refreshTask("");
	}

	private void refreshTask(String user_name) {
		// A search starts its rows again from page 1; a footer load asks for the next page of the
		// name the listed rows were searched by.
		if (!user_name.equalsIgnoreCase("")) {
			isRefresh = true;
			currentPage = 1;
		}
		// Trace: a search for "Tom" sets keyword Tom and page 1, a footer load keeps Tom and asks
		// for page 2, and a pull-down sets keyword "" and page 1.
		if (isRefresh) {
			keyword = user_name;
		}
		RequestParams params = new RequestParams();
		params.put("user_name", keyword);
		params.put("pageid", "" + currentPage);
		params.put("securityKey", OkitApplication.securityKey);
		// A search empties the rows at once, so old rows are not shown while its answer is
		// awaited.
		if (!user_name.equalsIgnoreCase("")) {
			Listbean.clear();
			adapter.notifyDataSetChanged();
		}
		KuwoRestClient.post(url, params, this, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				dismissProgressDialog();
				// Content that is not valid JSON is handled as a failed load.
				if (!StringUtil.isGoodJson(content)) {
					onFailure(null, content);
					return;
				}
				bean_base = JSON.parseObject(content, BaseBean.class);
				// Status 1 is success; any other status steps the page back, as onFailure does.
				if (bean_base.getStatus() == 1) {
					dynamic = JSON.parseObject(content, IM_CommonList.class);
					if (null != dynamic) {
						ArrayList<IM_CommonListBean> newListbean = dynamic.getList();
						// An empty or missing page leaves the rows and tags as they were.
						if (newListbean != null && newListbean.size() > 0) {
							if (isRefresh) {
								Listbean.clear();
							}
							Listbean.addAll(newListbean);

							// The tags are rebuilt from the hot list of every successful non-empty
							// page, so old tags never pile up.
							nName.clear();
							mFlowLayout.removeAllViews();
							nName.addAll(dynamic.getHot());
							if (nName.size() != 0) {
								// One margin object, in pixels, is shared by every tag view.
								ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								lp.leftMargin = 20;
								lp.rightMargin = 5;
								lp.topMargin = 10;
								lp.bottomMargin = 5;
								for (int i = 0; i < nName.size(); i++) {
									TextView view = new TextView(IM_CommonListAct.this);
									view.setText(nName.get(i).getContent());
									view.setTextColor(Color.BLACK);
									view.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.tag_bg3));
									if (i % 2 == 1) {
										view.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.tag_bg3));
									}
									mFlowLayout.addView(view, lp);
									// The tag keeps the text, and a click searches by it through
									// refreshTask, which restarts at page 1 because the text is
									// non-empty.
									view.setTag(view.getText());
									view.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											refreshTask(v.getTag().toString());
										}
									});
								}
							}
							adapter.notifyDataSetChanged();
							// The rows are already copied into Listbean by addAll, so emptying the
							// parsed list leaves the shown rows alone.
							newListbean.clear();
						}

						// Also hit when a search emptied the rows and its answer brought none.
						if (Listbean.size() == 0) {
							whenNoContent("暂无内容");
						}
					}

				} else {
					currentPage--;
				}
				// The gesture that started the load is finished on every successful answer, even
				// when the page was empty.
				if (isRefresh) {
					mAbPullToRefreshView.onHeaderRefreshFinish();
				} else {
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			}

			@Override
			@Deprecated
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);		
				dismissProgressDialog();
				// The gesture is finished as on success, and a failed footer load steps the page
				// back.
				if (isRefresh) {
					mAbPullToRefreshView.onHeaderRefreshFinish();
				} else {
					mAbPullToRefreshView.onFooterLoadFinish();
					currentPage--;
				}
			}
		});
	}
	
	/**
	 * Sends the typed remark for the row's uid; an empty remark only shows a toast and sends
	 * nothing.
	 */
	private void EditUserName(IM_CommonListBean editBean) {
		if (null != editBean) {
			if (remark_et.getText().toString().equalsIgnoreCase("")) {
				ToastUtils.makeTextLong(getApplicationContext(), "请输入您要修改的备注");
			} else {
				RequestParams params = new RequestParams();
				params.put("remark_name", remark_et.getText().toString());
				params.put("suid", editBean.getUid());
				params.put("securityKey",OkitApplication.securityKey);
				// Type 2 lists fans, so their remarks are sent with type "1"; every other list
				// sends an empty type.
				if(type == 2){
					params.put("type", "1");/*备注的是粉丝*/
				}else{
					params.put("type", "");
				}
				KuwoRestClient.post(UrlUtils.edit_username(), params, this, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						dismissProgressDialog();
						// An answer that is not JSON is handled as a failed request.
						if (!StringUtil.isGoodJson(content)) {
							onFailure(null, content);
							return;
						}
						bean_base = JSON.parseObject(content, BaseBean.class);
						ToastUtils.makeTextLong(getApplicationContext(), bean_base.getMessage());
						// Only status 1 closes the dialog and reloads page 1 to show the new
						// remark; other answers only show the message.
						if (bean_base.getStatus() == 1) {
							AbDialogUtil.removeDialog(pop_window);
							onHeaderRefresh(mAbPullToRefreshView);
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dismissProgressDialog();										
					}
				});
			}
		} 
	}
	
	@Override
	public void onClick(View v) {
		// OK sends the remark for editBean; Cancel removes the dialog tied to the button's context
		// and sends nothing.
		switch (v.getId()) {
		case R.id.btn_ok:
			EditUserName(editBean);
			break;
		case R.id.btn_cancel:
			AbDialogUtil.removeDialog(v.getContext());
			break;
		default:
			break;
		}
		
	}
		
}
