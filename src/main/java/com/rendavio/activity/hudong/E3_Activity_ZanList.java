/*
 * Shows a paged list of users who liked the item named by the intent's "tid" extra, with the
 * intent's "title" in the header text. initeDate asks for page pageid with the app's securityKey.
 * A status of 1 parses the body, replaces or appends list_zan according to isRefresh, and turns
 * load-more on only when exactly 8 entries came back. onRefresh and onLoadMore set isRefresh and
 * pageid before each call, a failed request steps pageid back, and tapping a row opens that user's
 * home page with their uid.
 */
package com.rendavio.activity.hudong;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.adapter.E3_Adapter_ZanList;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.E2_Bean_Zan_List;
import com.rendavio.bean.list.E2_List_Zan;
import com.rendavio.openim.ui.PersonalHomePageAct;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞列表
 */
public class E3_Activity_ZanList extends BaseActivity implements XListView.IXListViewListener{
	private XListView mListView;
	private E3_Adapter_ZanList adapter;
	private String title = "";
	private String tid = "";
	private E2_Bean_Zan_List bean_head;
	private ArrayList<E2_List_Zan> list_zan = new ArrayList<E2_List_Zan>();
	/**
	 * true replaces list_zan on the next success, false appends to it; set by onRefresh and
	 * onLoadMore before each request.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e3_activity_zanlist);
		
		title = getIntent().getStringExtra("title");
		tid = getIntent().getStringExtra("tid");
		
		initView();
		// initView must run first, because the response handler uses mListView and adapter.
		initeDate();
	}

	private void initeDate() {
		
		KuwoRestClient.get(UrlUtils.getZanList(OkitApplication.securityKey,pageid,tid), this, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, String content) {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				super.onSuccess(statusCode, content);
				
				
				try {
					JSONObject jsonObject=new JSONObject(content);
					int status = jsonObject.getInt("status");
					// Any other status leaves the list, the load-more state and pageid unchanged;
					// the header and footer were already stopped above.
					if (status == 1) {
						bean_head =JSON.parseObject(content, E2_Bean_Zan_List.class);
						if (isRefresh) {
							list_zan.clear();
						}
						list_zan.addAll(bean_head.getList());
						// A page of 8 items counts as full, so more may follow; a page of 5 turns
						// load-more off.
						if (bean_head.getList().size() == 8) {
							mListView.setPullLoadEnable(true);
						}else {
							mListView.setPullLoadEnable(false);
						}
						
						mListView.setRefreshTime();
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// An answer that is not JSON fails the load, so a load-more is undone.
					e.printStackTrace();
					if (pageid > 1) {
						pageid--;
					}
				}
				
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				mListView.stopLoadMore();
				mListView.stopRefresh();
				// A failed load-more is undone, so the next one asks for the same page again.
				if (pageid > 1) {
					pageid--;
				}
			}
		});
	}

	private void initView() {
		registerOnBack();
		setHeaderTitle( title+"人觉着很赞");
		
		mListView = (XListView) findViewById(R.id.mListView);
		// Gets the shared list_zan, which is changed in place so notifyDataSetChanged shows new
		// rows.
		adapter =  new E3_Adapter_ZanList(OkitApplication.context, list_zan);
		
		mListView.setAdapter(adapter);
		mListView.setPullRefreshEnable(true);
		// Load-more starts off and is turned on only by a full page.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this, 0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// position is offset by one for the list header
				bundle.putString("uid", list_zan.get(position - 1).getUid());
				JumperUtils.JumpTo(E3_Activity_ZanList.this, PersonalHomePageAct.class, bundle);
			}
		});
	}

	@Override
	public void onRefresh(int id) {
		isRefresh = true;
		pageid = 1;
		initeDate();
	}

	@Override
	public void onLoadMore(int id) {
		isRefresh = false;
		pageid = pageid + 1;
		initeDate();
	}
	/**
	 * 1-based page used by initeDate, onRefresh and onLoadMore, starting at 1 for the first load.
	 */
	int pageid = 1;
	
}
