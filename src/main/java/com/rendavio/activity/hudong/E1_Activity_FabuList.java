/*
 * Lists the user's own circle posts one page at a time, with a header button that opens a posting
 * screen. Loading works as in E0_Fragment_ReMen: refresh resets to page 1 and replaces the list,
 * load-more appends the next page, and a failed or unparsable load steps pageid back. onResume
 * reloads page 1 whenever SuccessActivity.isNeedRef is set, then clears the flag.
 */
package com.rendavio.activity.hudong;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.rendavio.R;
import com.rendavio.activity.SuccessActivity;
import com.rendavio.adapter.E1_Adapter_HudongList;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.E1_Bean_BBS;
import com.rendavio.bean.list.E1_List_BBS;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class E1_Activity_FabuList extends BaseActivity implements XListView.IXListViewListener{
	
	private XListView mListView;
	private E1_Adapter_HudongList adapter;
	private String cid = "";
	private E1_Bean_BBS bean_bbs;
	private ArrayList<E1_List_BBS> list_bbs = new ArrayList<E1_List_BBS>();
	private int pageid = 1;
	/**
	 * This starts as true, so the first load also takes the replacing path.
	 */
	private boolean isRefresh = true;
	private Button right_Btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e1_activity_fabulist);
		initeView();
		init();
	}

	private void initeView() {
		initNonetAndProgressLayout();
		setHeaderTitle("生活圈");
		registerOnBack();
		mListView = (XListView) findViewById(R.id.mListView);
		adapter = new E1_Adapter_HudongList(this, list_bbs);
		mListView.setAdapter(adapter);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		
		right_Btn = (Button) findViewById(R.id.common_header_text_right);
		Drawable right_Drawable = getResources().getDrawable(R.drawable.icon_fatie);
		right_Btn.setCompoundDrawablesWithIntrinsicBounds(right_Drawable, null, null, null); // 画在左边
		right_Btn.setVisibility(View.VISIBLE);
		// cid is set to "100" when the screen opens, so the button opens the plain posting screen.
		// It opens the video posting screen only if other code, such as E0_Fragment_Hudong's pager
		// adapter, has set cid to "1000".
		OkitApplication.cid = "100";
		right_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(OkitApplication.cid.equalsIgnoreCase("1000")){
					JumperUtils.JumpTo(E1_Activity_FabuList.this, E2_Activity_Fatie_video.class);
				}else{
					JumperUtils.JumpTo(E1_Activity_FabuList.this, E2_Activity_Fatie.class);
				}
			}
		});
		
	}

	private void init() {
		// Each call sends a new request for the current pageid. The progress dialog shows on start
		// and is dismissed on both success and failure.
		KuwoRestClient.get(UrlUtils.getMyHaoyouCircleList(OkitApplication.securityKey, pageid), E1_Activity_FabuList.this, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
				mListView.setRefreshTime();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				mListView.stopLoadMore();
				mListView.stopRefresh();
				dismissProgressDialog();
				if (!content.isEmpty()) {
					int status;
					try {
						// Only the status field is read at this point, without binding a bean, so
						// a non-JSON body is caught here.
						status = JSON.parseObject(content).getIntValue("status");
					} catch (JSONException e) {
						// An answer that is not JSON fails the load, so a load-more is undone.
						e.printStackTrace();
						if (pageid > 1) {
							pageid--;
						}
						return;
					}
					if (status == 1) {
						bean_bbs = JSON.parseObject(content, E1_Bean_BBS.class);
						// An empty page turns off pull-to-load and leaves the list unchanged.
						// Unlike E0_Fragment_ReMen, a non-success status does not lower pageid.
						if (bean_bbs.getList().size() > 0) {
							if (isRefresh) {
								list_bbs.clear();
							}
							list_bbs.addAll(bean_bbs.getList());
							adapter.notifyDataSetChanged();
							mListView.setPullLoadEnable(true);
							if (list_bbs.size() > 0) {
								whenHaveContent();
							} else {
								whenNoContent("暂无数据");
							}
						} else {
							mListView.setPullLoadEnable(false);
						}
					}
				}
			};

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				dismissProgressDialog();
				ToastUtils.makeTextLong(E1_Activity_FabuList.this, "网络连接超时");
				mListView.stopLoadMore();
				mListView.stopRefresh();
				// A failed load-more is undone, so the next one asks for the same page again.
				if (pageid > 1) {
					pageid--;
				}
				super.onFailure(statusCode, headers, error, content);
			}

		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// For example, after a posting screen sets isNeedRef, the list restarts at page 1. The
		// flag is then cleared so the next resume does not reload again.
		if (SuccessActivity.isNeedRef) {
			cid = SuccessActivity.cid;
			isRefresh = true;
			pageid = 1;
			init();
			SuccessActivity.isNeedRef = false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh replaces the list with page 1.
		isRefresh = true;
		pageid = 1;
		init();
	}

	@Override
	public void onLoadMore(int id) {
		// A failed load-more is undone in the callbacks, so the same page is requested again next
		// time.
		isRefresh = false;
		pageid++;
		init();
	}
}
