/*
 * Searches shops by keyword within the saved city and lists the results under a header with
 * hot-search tags and recent-search tags. refreshTask loads page 1 for a keyword, replaces the
 * results, rebuilds the hot tags and adds the keyword to the comma-separated "ZuiJin" preference,
 * which initzuijinFlow turns into recent tags. loadMoreTask appends the next page for the same
 * keyword. A pull-down calls refreshTask with the stored keyword and a pull-up calls loadMoreTask,
 * so both share keyword and currentPage; tapping a result opens the shop detail page.
 */
package com.rendavio.activity.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.adapter.CommonShopNewAdapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.bean.NewCommonList;
import com.rendavio.bean.NewCommonListBean;
import com.rendavio.openim.bean.List_hote;
import com.rendavio.util.CommonUtils;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.rendavio.widget.XCFlowLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

public class A07_SearchActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener,
CommonShopNewAdapter.onConvertViewClickListener {
	
	private XCFlowLayout mFlowLayout,zuijin_mflow;
	private TextView search_tv;
	private EditText search_et;
	private View topView;
	private TextView black_tv,del_zuijinflow;
	/**
	 * Last keyword given to refreshTask, which loadMoreTask and the header refresh reuse.
	 */
	private String keyword = "";
	/**
	 * 1-based page: refreshTask resets it to 1, and loadMoreTask raises it before each request and
	 * lowers it on failure.
	 */
	private int currentPage = 1;
	private EditText input_search_query;
	private NewCommonList dynamic;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private CommonShopNewAdapter adapter;
	/**
	 * Results shared with the adapter and changed in place, so notifyDataSetChanged sees them.
	 */
	private ArrayList<NewCommonListBean> Listbean = new ArrayList<NewCommonListBean>();
	private CustomProgressDialog dialog;
	private String city_id = "";
	private View view_search_friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d19_getmoneylist_layout);
		
		topView = mInflater.inflate(R.layout.im_commonlist_search_topview, null);
		initView();
	}

	
	private void initView(){
		setHeaderTitle("查找商铺");
		registerOnBack();
		view_search_friend = topView.findViewById(R.id.view_search_friend);
		city_id = PubSharedPreferences.getUserValue(getApplicationContext(), "CITY_ID","String");
		// Falls back to city "4" when no city is saved or the saved value is empty.
		if (city_id==null || city_id.equalsIgnoreCase("")) {
			city_id = "4";
		}
		
			// The search box sits in the list header, so it is looked up in topView rather than in
			// the activity layout.
			search_et = (EditText) topView.findViewById(R.id.search_et);
			CommonUtils.sethintSize(search_et, "输入关键字进行查找", 12);
		
		input_search_query = (EditText)findViewById(R.id.input_search_query);
		search_tv = (TextView)findViewById(R.id.search_tv);
		search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Fires on the keyboard's search action or on Enter; returning true consumes the
				// event.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
					    ||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {  
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(getCurrentFocus()
			.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					refreshTask(search_et.getText().toString());
					return true;
				}else {
					return false;
				}
					
			}
		});

        mAbPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
        
        mListView = (ListView)findViewById(R.id.mListView);
        
        adapter = new CommonShopNewAdapter(A07_SearchActivity.this, dynamic, Listbean, this);
		
		mFlowLayout=(XCFlowLayout) topView.findViewById(R.id.mflow);
		zuijin_mflow=(XCFlowLayout) topView.findViewById(R.id.zuijin_mflow);
		black_tv=(TextView) topView.findViewById(R.id.black_tv);
		del_zuijinflow=(TextView) topView.findViewById(R.id.del_zuijinflow);
		del_zuijinflow.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Clearing the history stores an empty string, which initView and initzuijinFlow
				// treat as no history, showing black_tv instead of the tags.
				PubSharedPreferences.setValue(A07_SearchActivity.this, "ZuiJin", "", "String");
				zuijin_mflow.removeAllViews();
				black_tv.setVisibility(View.VISIBLE);
				zuijin_mflow.setVisibility(View.GONE);
			}
		});
		
		
        
        // Added before setAdapter, which older Android list views require; the false argument
        // makes the header not selectable.
        mListView.addHeaderView(topView,null,false);
        mListView.setAdapter(adapter);
        
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
      //设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        
        // Loads page 1 with an empty keyword on open; an empty keyword is never written to
        // history, because every string contains the empty string.
        refreshTask("");
        if (!PubSharedPreferences.getValue(this, "ZuiJin", "String").isEmpty()) {
        	
        	initzuijinFlow();
		}else {
			black_tv.setVisibility(View.VISIBLE);
			zuijin_mflow.setVisibility(View.GONE);

		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}
	
	private void loadMoreTask(){
		// Raised before the request, so the URL asks for the next page: from page 1 it asks for
		// page 2, and a failure returns it to 1.
		currentPage ++ ;
		KuwoRestClient.get(UrlUtils.getSearchListNew(keyword,city_id,""+currentPage), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// Ends the footer before parsing, so it also ends for an answer that does not parse.
						mAbPullToRefreshView.onFooterLoadFinish();
						try {
							dynamic = JSON.parseObject(content, NewCommonList.class);
						} catch (com.alibaba.fastjson.JSONException e) {
							// An answer that is not JSON steps the page back, as onFailure does.
							e.printStackTrace();
							currentPage -- ;
							return;
						}
						if (dynamic != null) {
							ArrayList<NewCommonListBean> newListbean = dynamic.getList();
							if (newListbean!=null && newListbean.size()>0) {
								// Appends without clearing; only refreshTask replaces Listbean.
								Listbean.addAll(newListbean);
								adapter.notifyDataSetChanged();
								newListbean.clear();
							} else {
								ToastUtils.makeTextLong(A07_SearchActivity.this, "没有更多数据了~");
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						currentPage -- ;
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask(keyword);
	}
	
	 private ArrayList<List_hote> nName=new ArrayList<List_hote>();
	 
	/**
	 * The parameter hides the field, so this.keyword keeps it for later footer loads and header
	 * refreshes.
	 */
	private void refreshTask(final String keyword){
		this.keyword = keyword;
		currentPage = 1;
		// Only a non-empty keyword clears the results and hot names at once; an empty one keeps
		// them until the answer arrives.
		if (!keyword.equalsIgnoreCase("")) {
			Listbean.clear();
			adapter.notifyDataSetChanged();
			nName.clear();
		}
		boolean result = KuwoRestClient.get(UrlUtils.getSearchListNew(keyword,city_id,""+currentPage), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						
						// Adds the keyword only if it is not already there. contains checks the
						// whole comma-joined string, so "ab" is not added when "abc," is already
						// saved.
						if (!PubSharedPreferences.getValue(A07_SearchActivity.this, "ZuiJin", "String").contains(keyword)) {
							// History is kept as keywords each followed by a comma, for example
							// "tea,shoes,".
							PubSharedPreferences.setValue(A07_SearchActivity.this, "ZuiJin", PubSharedPreferences.getValue(A07_SearchActivity.this, "ZuiJin", "String")+keyword+",", "String");
							initzuijinFlow();
						}
						
						dismissProgressDialog();
						try {
							dynamic = JSON.parseObject(content, NewCommonList.class);
						} catch (com.alibaba.fastjson.JSONException e) {
							// An answer that is not JSON is left as a failed request.
							e.printStackTrace();
							whenNonet();
							mAbPullToRefreshView.onHeaderRefreshFinish();
							return;
						}
						
						if (dynamic != null) {
							ArrayList<NewCommonListBean> newListbean = dynamic.getList();
                            ArrayList<List_hote> tempName=dynamic.getHot();
                            
							// An empty page leaves Listbean as it is; with a non-empty keyword it
							// was cleared above, so the check below shows no content.
							if (newListbean!=null && newListbean.size()>0) {
								Listbean.clear();
								Listbean.addAll(newListbean);
								adapter.notifyDataSetChanged();
								newListbean.clear();
							}
                            if (tempName!=null && tempName.size()>0) {
								nName.clear();
								nName.addAll(tempName);
								if (nName.size()!=0) {
									mFlowLayout.removeAllViews();
									// One layout-params object is shared by all the tags, giving
									// each the same margins.
									ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
											ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
									lp.leftMargin = 20;
									lp.rightMargin = 5;
									lp.topMargin = 10;
									lp.bottomMargin = 5;
									

									for (int i=0;i<nName.size();i++) {
										TextView view = new TextView(A07_SearchActivity.this);
										view.setText(nName.get(i).getContent());
										view.setTextColor(Color.BLACK);
										view.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg3));
										if (i % 2 == 1) {
											view.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg3));
										}
										mFlowLayout.addView(view, lp);
										// The tag holds the text, so the click handler can read
										// the keyword back from the view it gets.
										view.setTag(view.getText());
										view.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View view) {
												
												// Adds the tag to history before searching, so the
												// success check in refreshTask finds it there and
												// does not add it a second time.
												PubSharedPreferences.setValue(A07_SearchActivity.this, "ZuiJin", PubSharedPreferences.getValue(A07_SearchActivity.this, "ZuiJin", "String")+view.getTag().toString()+",", "String");
												refreshTask(view.getTag().toString());
												initzuijinFlow();
											}
										});
									}
								}
								
							}
							// Shows the no-content view only when no results remain after this
							// answer.
							if (Listbean.size()==0) {
								whenNoContent("未搜索到相关商户");
							}
                            mAbPullToRefreshView.onHeaderRefreshFinish();
                            
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dismissProgressDialog();
						whenNonet();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				});
		// result is false when the client did not send the request; the dialog from checkFormat is
		// closed, the header finished and the no-network view shown.
		if(!result){
			if (dialog!=null) {
				dialog.dismiss();
				dialog=null;
			}
			
			mAbPullToRefreshView.onHeaderRefreshFinish();
			whenNonet();
		}
	}
	private void initzuijinFlow(){
		
		String zuijin=PubSharedPreferences.getValue(A07_SearchActivity.this, "ZuiJin", "String");
		black_tv.setVisibility(View.GONE);
		zuijin_mflow.setVisibility(View.VISIBLE);
		// An empty history shows black_tv and hides the tag row.
		if (zuijin.length()<1) {
			black_tv.setVisibility(View.VISIBLE);
			zuijin_mflow.setVisibility(View.GONE);
			return;
		}
		// split drops the trailing empty string, so "tea,shoes," gives two tags.
		final String[] zjList=zuijin.split(",");
		zuijin_mflow.removeAllViews();
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		lp.leftMargin = 20;
		lp.rightMargin = 5;
		lp.topMargin = 10;
		lp.bottomMargin = 5;
		for (int i=0;i<zjList.length;i++) {
			TextView view = new TextView(A07_SearchActivity.this);
			view.setText(zjList[i]);
			view.setTextColor(Color.BLACK);
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg3));
			if (i % 2 == 1) {
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg3));
			}
			zuijin_mflow.addView(view, lp);
			view.setTag(view.getText());
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Searches with the tag's text; refreshTask adds it to history only if it is
					// missing.
					refreshTask(view.getTag().toString());
				}
			});
		}
	}

	/**
	 * For a non-empty trimmed query it shows a loading dialog and returns true; otherwise it shows
	 * a toast and returns false. Either way it overwrites the keyword field.
	 */
	private boolean checkFormat() {
		keyword = input_search_query.getText().toString().trim();
		boolean format = true;
		
		if (keyword != null && !keyword.equalsIgnoreCase("")) {
			dialog = new CustomProgressDialog(A07_SearchActivity.this,
					"正在加载中", R.anim.ic_loading);
			dialog.show();
			format = true;
		} else {
			ToastUtils.makeTextLong(getApplicationContext(),
					"请输入要搜索的店铺名称!");
			format = false;
		}
		return format;
	}

	@Override
	public void onConvertViewClick(View v) {
		// The adapter puts the row index in the view's tag as an Integer, and it is used to index
		// Listbean directly with no header offset.
		int position = (Integer) v.getTag();
		Bundle bundle=new Bundle();

		bundle.putString("UID", Listbean.get(position).getUid());
		bundle.putString("TITLE", Listbean.get(position).getCompany());
		bundle.putString("SHOPID", Listbean.get(position).getShop_id());
		JumperUtils.JumpTo(A07_SearchActivity.this, DetailShop.class, bundle);
	}
}
