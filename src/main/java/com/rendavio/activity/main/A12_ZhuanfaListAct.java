/*
 * Shows a paged list of seller entries for the current city, loaded from the server. refreshTask
 * fetches page 1 and replaces the rows, and loadMoreTask fetches the next page and appends it.
 * Both share currentPage and Listbean, the list handed to the adapter at creation, which is only
 * changed in place afterwards. A row tap opens WebActivity with the entry's url and company name.
 * A tap on a row's share button opens the share dialog, and a completed share reports the shop to
 * the server, stores the returned credit value in preferences and reloads page 1.
 */
package com.rendavio.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.rendavio.R;
import com.rendavio.adapter.ZhuanFaAdapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.SellerBean;
import com.rendavio.bean.Zhuanfa;
import com.rendavio.parser.ZhuanFaListParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ShareControllerByShareSDK;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发赚积分列表
 */
public class A12_ZhuanfaListAct extends BaseActivity implements ZhuanFaAdapter.ZhuanfaBtnClickListener,
        XListView.IXListViewListener {

    private SellerBean selleBean = null;
    
    /**
     * Entry whose share button was tapped last; the share listener's onComplete reads this field
     * when it runs, so a later tap before completion changes which shop gets reported.
     */
    private SellerBean bean;
    /**
     * Last parsed reply from either request, overwritten by each one.
     */
    private Zhuanfa seller;

    /**
     * Page number of the most recent request; refreshTask resets it to 1 and loadMoreTask raises
     * it.
     */
    private int currentPage = 1;

    private ZhuanFaAdapter adapter;
    private XListView mListView = null;

    /**
     * Rows behind the list; a row click maps list position p to index p - 1, while a share button
     * uses its tag as the index unchanged.
     */
    private ArrayList<SellerBean> Listbean = new ArrayList<SellerBean>();
    private ZhuanFaListParser sellerParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.a12_zhuanfalist_layout);
	initNonetAndProgressLayout();
	initView();
    }

    private void initView() {
	registerOnBack();
	setHeaderTitle("全部任务");
	
	mListView = (XListView) findViewById(R.id.mListView);
	adapter = new ZhuanFaAdapter(A12_ZhuanfaListAct.this, Listbean,this);
	mListView.setAdapter(adapter);
	mListView.setPullLoadEnable(true);
	mListView.setPullRefreshEnable(true);
	// The id 0 given here comes back to onRefresh and onLoadMore, which ignore it.
	mListView.setXListViewListener(this, 0);


	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is offset by one for the list header
		Bundle bundle = new Bundle();
		bundle.putString("url",Listbean.get(position - 1).getUrl());
		bundle.putString("name",Listbean.get(position - 1).getCompany());
		JumperUtils.JumpTo(A12_ZhuanfaListAct.this, WebActivity.class, bundle);
	    }
	});

	refreshTask();
    }

    private void loadMoreTask() {
	// Incremented before the request so the URL carries the next page, e.g. 1 becomes 2. onFailure
	// and an answer that is not JSON roll it back, but a success with an empty list leaves it
	// advanced.
	currentPage++;
	
	KuwoRestClient.get(UrlUtils.getZhuanfaList(OkitApplication.city_id, "" + currentPage,
		OkitApplication.securityKey), this, new AsyncHttpResponseHandler() {
	    @Override
	    public void onStart() {
		super.onStart();
		showProgressDialog();
	    }

	    @Override
	    public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		dismissProgressDialog();
		mListView.stopLoadMore();

		sellerParser = new ZhuanFaListParser();
		try {
		    seller = sellerParser.parseJSON(content);
		    // A null parse result skips both branches, so no toast appears and currentPage stays
		    // advanced.
		    if (seller != null) {
			ArrayList<SellerBean> newListbean = seller.getList();
			if (newListbean != null && newListbean.size() > 0) {
			    Listbean.addAll(newListbean);
			    adapter.notifyDataSetChanged();
			    // Clearing the parser's list does not touch the rows, because addAll copied its
			    // references into Listbean.
			    newListbean.clear();
			} else {
			    ToastUtils.makeTextLong(A12_ZhuanfaListAct.this, "没有更多数据了~");
			}
		    }
		} catch (JSONException e) {
		    e.printStackTrace();
		    currentPage--;
		}
	    }

	    @Override
	    public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		currentPage--;
		dismissProgressDialog();
		mListView.stopLoadMore();
	    }
	});
    }

    private void refreshTask() {

	currentPage = 1;
	boolean result = KuwoRestClient.get(UrlUtils.getZhuanfaList(OkitApplication.city_id , ""+currentPage ,
		OkitApplication.securityKey), this, new AsyncHttpResponseHandler() {

		    @Override
		    public void onStart() {
			super.onStart();
			showProgressDialog();
		    }

		    @Override
		    public void onSuccess(int statusCode, String content) {
			dismissProgressDialog();
			mListView.stopRefresh();
			try {
			    JSONObject	jsonObject = new JSONObject(content);
			    // Only status 1 replaces the rows; any other status keeps the current rows and
			    // goes straight to the message toast. A reply without a status field throws and
			    // skips the toast.
			    if(jsonObject.getInt("status")==1){
    				sellerParser = new ZhuanFaListParser();
    				try {
    				    seller = sellerParser.parseJSON(content);
    				    if (seller != null) {
    						ArrayList<SellerBean> newListbean = seller.getList();
    						if (newListbean != null && newListbean.size() > 0) {
    						    // Clearing happens only for a non-empty reply, so an empty page 1
    						    // keeps the old rows, and the empty view appears only when no rows
    						    // remain at all.
    						    Listbean.clear();
    						    Listbean.addAll(newListbean);
    						    // Setting the same adapter again makes the list rebuild its rows
    						    // from the replaced Listbean.
    						    mListView.setAdapter(adapter);
    						    newListbean.clear();
    						}
    						if(Listbean.size()==0){
    						    whenNoContent("暂无可转发商铺"); 
    						}
    				    }
    				} catch (JSONException e) {
    				    e.printStackTrace();
    				}
			    }
			    
			    // The server's message is shown for every JSON reply that has status and message
			    // fields, whatever the status.
			    ToastUtils.makeTextLong(getApplicationContext(), jsonObject.getString("message"));
			} catch (JSONException e1) {
			    e1.printStackTrace();
			}


		    }
		    @Override
		    public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			dismissProgressDialog();
			mListView.stopRefresh();
			whenNonet();
		    }
		});

	// A false return from get is handled like a network failure, with the dialog dismissed, the
	// header stopped and the no-network view shown.
	if (!result) {
	    dismissProgressDialog();
	    mListView.stopRefresh();
	    whenNonet();
	}
    }

    @Override
    public void onZhuanfaBtnClick(View v) {
	// The button's tag is cast to Integer and used directly as the Listbean index.
	bean = Listbean.get((Integer)v.getTag());
	ShareControllerByShareSDK controller = new ShareControllerByShareSDK();
	// The title wraps the company name; content, logo and url come from the same entry, and the
	// fourth argument is passed as null.
	controller.showShareHide(A12_ZhuanfaListAct.this, "快来领取"+bean.getCompany()+"的现金红包", bean.getContent(),
		null, bean.getLogo(), bean.getUrl() , new PlatformActionListener() {

		    @Override
		    public void onError(Platform platform, int action, Throwable throwable) {
			ToastUtils.makeTextShort(getApplicationContext(), "分享失败");
		    }

		    @Override
		    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
			ToastUtils.makeTextShort(getApplicationContext(), "分享成功");
			// Credit is requested only here, after a completed share; errors and cancels only show
			// a toast.
			GetJifenByZhuanfa(bean);
		    }

		    @Override
		    public void onCancel(Platform platform, int action) {
			ToastUtils.makeTextShort(getApplicationContext(), "取消分享");
		    }
		});
    }

    /***
     * 转发一次获取积分
     */
    private void GetJifenByZhuanfa(SellerBean bean2) {
        
        // Reports the shared shop by its shop id; a failed request changes nothing and shows
        // nothing.
        KuwoRestClient.get(UrlUtils.getZhuanfaNew(bean2.getShop_id(),OkitApplication.securityKey), A12_ZhuanfaListAct.this, new AsyncHttpResponseHandler(){

    	@Override
    	public void onStart() {
    	    super.onStart();
    	}

    	@Override
    	public void onSuccess(int statusCode, String content) {
    	    super.onSuccess(statusCode, content);	    
    	    try {
		JSONObject json = new JSONObject(content);
		// The message is shown before the status check, so a status 0 reply still shows it.
		ToastUtils.makeTextLong(getApplicationContext(), json.getString("message"));
		int status = json.getInt("status");
		// Any non-zero status counts as success: the list field is read as a string and parsed
		// again as a JSON object, credit7 is stored under JIFEN as a String, then page 1 is
		// reloaded.
		if(status!=0){
		    String listString = json.getString("list");
		    JSONObject liJsonObject = new JSONObject(listString);
		    PubSharedPreferences.setUserValue(OkitApplication.context,"JIFEN", liJsonObject.getString("credit7"), "String");
		    refreshTask();
		}

	    } catch (JSONException e) {
		e.printStackTrace();
	    }	    
    	}
    	
    	@Override
    	public void onFailure(Throwable error, String content) {
    	    super.onFailure(error, content);
    	}
        });
    }

    @Override
    public void onRefresh(int id) {
	refreshTask();
    }

    @Override
    public void onLoadMore(int id) {
	loadMoreTask();
    }
}
