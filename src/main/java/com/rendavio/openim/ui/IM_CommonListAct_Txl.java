/*
 * Shows a paged list of users, loaded from one of several server lists picked by the TYPE extra,
 * with a search box and a flow of hot-name tags in a list header. Pull-down, pull-up, the search
 * box and tag taps all go through refreshTask. It shares currentPage, isRefresh and keyword with
 * those callers to decide which page to ask for and whether to replace or append rows. A row tap
 * opens PersonalHomePageAct, or ZhuanzhangAct for type 6. The adapter's relation button runs
 * guanzhu, and the remark popup's OK runs EditUserName; both reload page 1 afterwards.
 */
package com.rendavio.openim.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.rendavio.activity.myhome.zhuanzhang.ZhuanzhangAct;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.BaseBean;
import com.rendavio.openim.adapter.IM_CommonListAdapter_Txl;
import com.rendavio.openim.adapter.IM_CommonListAdapter_Txl.onRelationClickListener;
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

/**
 * The pull view, the popup buttons and the adapter's relation button all call back into this
 * activity through the interfaces it implements.
 */
public class IM_CommonListAct_Txl extends BaseActivity implements OnHeaderRefreshListener, OnFooterLoadListener, OnClickListener, onRelationClickListener{
	private String title = "";
	private String url = "";
	/**
	 * The 1-based page sent as pageid. A refresh or search sets it to 1, and a footer load raises
	 * it before the request is made.
	 */
	private int currentPage = 1;
	private BaseBean bean_base;
	private View pop_window, view_search_friend, view_search_record;
	private EditText remark_et, search_et;
	private Button btn_cancel, btn_ok, right_Btn;
	private IM_CommonListAdapter_Txl adapter;
	private IM_CommonList dynamic;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private IM_CommonListBean editBean;
	private XCFlowLayout mFlowLayout;// 系统推荐
	private View topView;
	/**
	 * The rows shared with the adapter. Their indexes are one less than list positions, because
	 * the header view sits at position 0.
	 */
	private ArrayList<IM_CommonListBean> Listbean = new ArrayList<IM_CommonListBean>(); 
	/**
	 * Taken from the TYPE extra. Values 1 to 6 choose the request URL; 6 also changes what a row
	 * tap opens, and 2 changes the type sent with a remark edit.
	 */
	private int type = 0;
	/**
	 * True when a result replaces the rows and finishes the header gesture; false when a footer
	 * load appends and finishes the footer gesture.
	 */
	private boolean isRefresh = true;
	// The name the listed rows were searched by; "" lists everyone. Footer loads keep to it.
	private String keyword = "";
	Drawable right_Drawable;
	/**
	 * The hot names returned with the last non-empty page, redrawn as tags in the header.
	 */
	private ArrayList<List_hote> nName = new ArrayList<List_hote>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d19_getmoneylist_layout);
		// Inflated before initView because initView looks up the search box, the search views and
		// the flow layout inside it.
		topView = mInflater.inflate(R.layout.im_commonlist_search_topview, null);
		initView();
	}
	
	private void initView() {
		title = getIntent().getStringExtra("TITLE");
		type = getIntent().getIntExtra("TYPE", 0);
		registerOnBack();
		setHeaderTitle(title);
		initNonetAndProgressLayout();
		right_Btn = (Button)findViewById(R.id.common_header_text_right);
		right_Drawable = getResources().getDrawable(R.drawable.tips_addfriend);  
		right_Btn.setCompoundDrawablesWithIntrinsicBounds(right_Drawable, null, null, null);
	    right_Btn.setText("");
	    right_Btn.setBackground(null);
		right_Btn.setVisibility(View.VISIBLE);
		// Opens IM_CommonListAct with TYPE 4 and its own title.
		right_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
			    bundle.putString("TITLE", "添加新朋友");
			    bundle.putInt("TYPE", 4);
			    JumperUtils.JumpTo(IM_CommonListAct_Txl.this,IM_CommonListAct.class,bundle);
			}
		});
		view_search_friend = topView.findViewById(R.id.view_search_friend);
		view_search_friend.setVisibility(View.GONE);
		view_search_record = topView.findViewById(R.id.view_search_record);
		view_search_record.setVisibility(View.GONE);
		// Types 3, 5 and 6 share the friend list URL, and only type 4 shows the search box. A TYPE
		// outside 1 to 6 leaves url as "".
		if (type == 1) {
			url = UrlUtils.getMyGuanzhuList();
		}else if (type == 2) {
			url = UrlUtils.getMyFensiList();
		}else if (type == 3) {
			url = UrlUtils.getMyHaoyouList();
		}else if (type == 4) {
			url = UrlUtils.search_friend();
			view_search_record.setVisibility(View.GONE);
			view_search_friend.setVisibility(View.VISIBLE);
		}else if (type == 5) {
			url = UrlUtils.getMyHaoyouList();
		}else if (type == 6) {
			url = UrlUtils.getMyHaoyouList();
		}
		pop_window = mInflater.inflate(R.layout.im_editusername_popwindows, null);
		remark_et =  (EditText) pop_window.findViewById(R.id.remark_et);
		btn_ok = (Button) pop_window.findViewById(R.id.btn_ok);
		btn_cancel = (Button) pop_window.findViewById(R.id.btn_cancel);
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		search_et = (EditText) topView.findViewById(R.id.search_et);
		CommonUtils.sethintSize(search_et, "请输入好友名称/ID/手机号", 12);
		search_et.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search runs on the keyboard's search action or an Enter key event, and hides
				// the keyboard first. With an empty box, refreshTask keeps currentPage and
				// isRefresh as they are and repeats the same kind of load.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager imm = (InputMethodManager) IM_CommonListAct_Txl.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					refreshTask(search_et.getText().toString());
					return true;
				}
				return false;
			}
		});
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		adapter = new IM_CommonListAdapter_Txl(this, Listbean, this, type);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position-1 skips the header view, which was added as not selectable.
				if(type != 6){
					Bundle bundle = new Bundle();
					bundle.putString("uid", Listbean.get(position-1).getUid());
					JumperUtils.JumpTo(IM_CommonListAct_Txl.this, PersonalHomePageAct.class, bundle);
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", Listbean.get(position-1));
				JumperUtils.JumpTo(IM_CommonListAct_Txl.this, ZhuanzhangAct.class, bundle);
			}
		});
		mFlowLayout = (XCFlowLayout)topView.findViewById(R.id.mflow);
		// The header is added before setAdapter, which older Android versions require.
		mListView.addHeaderView(topView,null,false);
		mListView.setAdapter(adapter);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// The first load asks for page 1 with an empty name, because isRefresh starts true.
		refreshTask("");
	}

	@Override
	public void onRelationClick(View v) {
		// The adapter puts the row index in the button's tag as an Integer. That is already an
		// index into Listbean, so no header offset applies.
		IM_CommonListBean bean = Listbean.get((Integer)v.getTag());
		if(bean != null){
			guanzhu(bean);
		}
	}

	private void guanzhu(IM_CommonListBean bean) {
		String type = "";
		// Relation 0 or 2 sends type "1", and 1 or 3 sends "2". Any other relation sends "".
		if(bean.getRelation() == 0 || bean.getRelation() == 2){
			type = "1";
		}else if(bean.getRelation() == 1 || bean.getRelation() == 3){
			type = "2";
		}
		KuwoRestClient.get(UrlUtils.guanzhu(bean.getUid(),type, OkitApplication.securityKey), this, new AsyncHttpResponseHandler() {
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
				if(!StringUtil.isGoodJson(content)){
					onFailure(null, content);
					return;
				}
				ToastUtils.makeTextLong(getApplicationContext(),JSON.parseObject(content, BaseBean.class).getMessage());
				// After the follow state changes, the list reloads from page 1 as a pull refresh,
				// so the row shows the new relation.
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

	/**
     * 上拉刷新，加载更多
     */
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page is advanced before the request is made; refreshTask steps it back when the
		// load fails or the server status is not 1.
		isRefresh = false;
		currentPage++;
		refreshTask("");
	}

    /**
     * 下拉刷新
     */
	public void onHeaderRefresh(AbPullToRefreshView view) {
		isRefresh = true;
		currentPage = 1;
		refreshTask("");
	}

	
	/**
	 * Example: a search for "Li" sets page 1 and keyword "Li". A footer load then passes "", so
	 * keyword stays "Li" and pageid "2" is sent.
	 */
	private void refreshTask(String user_name) {
		// A search starts its rows again from page 1; a footer load asks for the next page of the
		// name the listed rows were searched by.
		if(!user_name.equalsIgnoreCase("")){
			isRefresh = true;
			currentPage = 1;
		}
		if(isRefresh){
			keyword = user_name;
		}
		RequestParams params = new RequestParams();
		params.put("user_name", keyword);
		params.put("pageid", currentPage + "");
		params.put("securityKey", OkitApplication.securityKey);
		// A non-empty search empties the rows at once, before the answer arrives.
		if(!user_name.equalsIgnoreCase("")){
			Listbean.clear();
			adapter.notifyDataSetChanged();
		}
		KuwoRestClient.post(url, params, this, new AsyncHttpResponseHandler() {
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
				if(StringUtil.isGoodJson(content)){
					bean_base = JSON.parseObject(content, BaseBean.class);
					if(bean_base.getStatus() == 1){
						dynamic = JSON.parseObject(content, IM_CommonList.class);
						if(dynamic != null){
							ArrayList<IM_CommonListBean> newListbean = dynamic.getList();
							// An empty or missing list leaves the rows and the tags as they were,
							// and currentPage keeps the value set before the request.
							if(newListbean != null && newListbean.size() > 0){
								if(isRefresh){
									Listbean.clear();
								}
								Listbean.addAll(newListbean);
								nName.clear();
								nName.addAll(dynamic.getHot());
								if(nName.size() != 0){
									// One margin object, in pixels, is shared by every tag view.
									ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
									lp.leftMargin = 20;
									lp.rightMargin = 5;
									lp.topMargin = 10;
									lp.bottomMargin = 5;
									// Old tags are removed first, so each answer shows only its
									// own hot names.
									mFlowLayout.removeAllViews();
									for (int i = 0; i < nName.size(); i++) {
										TextView view = new TextView(IM_CommonListAct_Txl.this);
										view.setText(nName.get(i).getContent());
										view.setTextColor(Color.BLACK);//字体颜色
										view.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg1));
										// Even indexes get tag_bg1 and odd ones tag_bg2; for
										// example tags 0, 1, 2 come out bg1, bg2, bg1.
										if(i%2 == 1){
											view.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg2));
										}
										mFlowLayout.addView(view, lp);
										// The tag holds the text. Tapping it passes the text to
										// refreshTask, which starts that search from page 1.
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
								// Listbean already holds copies of these references through
								// addAll, so clearing the server list does not empty the rows.
								newListbean.clear();
							}
							// Reached only after a status 1 answer; the empty-content view shows
							// when no rows are left.
							if(Listbean.size() == 0){
								whenNoContent("暂无内容");
							}
						}
					} else {
						currentPage--;
					}
					if(isRefresh){
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}else{
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				}else{
					// Content that is not valid JSON is handled as a failed load.
					onFailure(null, content);
				}
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error, String content) { 
                super.onFailure(error, content);
                dismissProgressDialog();
                // The gesture is finished as on success, and a failed footer load steps the page
                // back.
                if(isRefresh){
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                }else{
                    mAbPullToRefreshView.onFooterLoadFinish();
                    currentPage--;
                }
            }
        });
	}
	
	/**
	 * Posts remark_et's text as the new remark name for the given row. An empty remark only shows
	 * a toast, and a null bean does nothing. A status 1 answer closes the popup and reloads page
	 * 1.
	 */
	private void EditUserName(IM_CommonListBean bean) {
		if (bean != null) {
			if(remark_et.getText().toString().equalsIgnoreCase("")){
				ToastUtils.makeTextLong(getApplicationContext(),"请输入您要修改的备注");
			}else{
				RequestParams params = new RequestParams();
				params.put("remark_name", remark_et.getText().toString());
				params.put("suid", bean.getUid());
				params.put("securityKey", OkitApplication.securityKey);
				// Type 2 lists send type "1" with the remark; every other list sends "".
				if(type == 2){
					params.put("type", "1");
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
						if(!StringUtil.isGoodJson(content)){
							onFailure(null, content);
							return;
						}
						bean_base = JSON.parseObject(content, BaseBean.class);
						ToastUtils.makeTextLong(getApplicationContext(),bean_base.getMessage());
						if(bean_base.getStatus()==1){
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
		switch (v.getId()) {
		case R.id.btn_ok:
			EditUserName(editBean);
			break;
		case R.id.btn_cancel:
			// Cancel removes the dialog through the button's context, not through pop_window as on
			// success.
			AbDialogUtil.removeDialog(v.getContext());
			break;
		default:
			break;
		}
		
	}
}
