/*
 * A fragment that lists reviews for the shop whose id arrives in the "uid" argument, a page at a
 * time, in an XListView with pull-to-refresh and load-more. Refresh, load-more and onResume set
 * isRefresh and pageid and then call init, which requests one page. The success handler replaces
 * the list on refresh and appends to it otherwise, and the adapter wraps that same list field. The
 * write button opens DetailShop_pushpingjia, and a successful post there raises
 * SuccessActivity.isNeedRef so onResume reloads.
 */
package com.rendavio.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ab.fragment.AbLoadDialogFragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.rendavio.R;
import com.rendavio.activity.SuccessActivity;
import com.rendavio.adapter.DetailShop_pingjia_Adapter;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.DetailShop_Pj;
import com.rendavio.bean.DetailShop_pingjiaBean;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

public class DetailShop_pingjia extends BaseFragment implements XListView.IXListViewListener,View.OnClickListener{
private View view;
private DetailShop_Pj detailShop_pj;
private AbLoadDialogFragment mDialogFragment = null;
private XListView mListView;
private DetailShop_pingjia_Adapter adapter;
/**
 * Shop id used as the request key here and passed on as "sid" to the posting screen.
 */
private String uid="";
/**
 * The adapter is built on this same list, so it is changed in place and then notifyDataSetChanged
 * is called.
 */
private ArrayList<DetailShop_pingjiaBean> list = new ArrayList<DetailShop_pingjiaBean>();
/**
 * 1-based page number: set to 1 for a refresh, raised by one before a load-more request, and
 * lowered again when that request fails.
 */
private int pageid=1;
/**
 * Chooses between clearing the list before adding a page (refresh) and appending the page (load
 * more).
 */
private boolean isRefresh=true;
private Button btn_write_pingjia;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.detailshop_pingjia_layout, null);
		initNonetAndProgressLayout(view);
		uid = getArguments().getString("uid");
		// The list field survives view recreation, so a full reload is started only when fewer
		// than 5 reviews are held.
		if(list.size()<5){
			isRefresh = true;
			init();
		}
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	private void initView() {
		uid = getArguments().getString("uid");
		mListView = (XListView)view.findViewById(R.id.mListView);
		adapter = new DetailShop_pingjia_Adapter(getActivity(),list);
		mListView.setAdapter(adapter);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this,0);
		btn_write_pingjia = (Button)view.findViewById(R.id.btn_write_pingjia);
		btn_write_pingjia.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Static flag raised by the posting screen after a successful post; clearing it here makes
		// the reload run once per post.
		if(SuccessActivity.isNeedRef){
			isRefresh = true;
			pageid=1;
			init();
			SuccessActivity.isNeedRef=false;
		}
	}
	
	private void init(){
		KuwoRestClient.get(UrlUtils.getRatedList(uid, pageid), getActivity(), new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				mListView.setRefreshTime();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				mListView.stopLoadMore();
				mListView.stopRefresh();
				if(!content.isEmpty()){
					try {
						detailShop_pj = JSON.parseObject(content, DetailShop_Pj.class);
					} catch (JSONException e) {
						// An answer that is not JSON is taken as onFailure takes a failed request.
						e.printStackTrace();
						if(!isRefresh){
							pageid--;
						}
						ToastUtils.makeTextLong(OkitApplication.context, "网络连接超时");
						return;
					}
					if(detailShop_pj.getStatus()==1){ // 获取到数据
						// For example, a refresh that returns 3 reviews clears the list and then
						// adds those 3, while a load-more that returns 3 adds them after the ones
						// already shown.
						if(detailShop_pj.getList().size()>0){
							if(isRefresh){ // 下拉刷新，清除原有的数据。
								list.clear();
							}
							ArrayList<DetailShop_pingjiaBean> newList = detailShop_pj.getList();
							list.addAll(newList);
							adapter.notifyDataSetChanged();
							mListView.setPullLoadEnable(true); // 这个时候有可能获取不到数据
							// addAll has already copied the references into list, so emptying the
							// parsed page does not change what the adapter shows.
							newList.clear();
							if(list.size()>0){
								whenHaveContent();
							}else{
								whenNoContent("暂无消息");
							}
						}else{
							whenNoContent("暂无消息");
							mListView.setPullLoadEnable(false);
						}
					}
				}else{
					pageid--; // 如果获取不到数据时，仍然保持原有的页码
					mListView.setPullLoadEnable(false);
					if(list.isEmpty()){
						// detailShop_pj can still hold the previous response here, or be null if
						// none was parsed.
						whenNoContent(detailShop_pj != null ? detailShop_pj.getMessage() : "暂无消息");
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				mListView.stopLoadMore();
				mListView.stopRefresh();
				if(!isRefresh){
					pageid--; // 加载更多失败时，仍然保持原有的页码
				}
				ToastUtils.makeTextLong(OkitApplication.context, "网络连接超时");
			}
		});
	}
	@Override
	public void onRefresh(int id) {
		isRefresh = true;
		pageid = 1;
		init();
	}
	@Override
	public void onLoadMore(int id) {
		// For example, with pageid at 2 this asks for page 3, and on failure pageid returns to 2.
		isRefresh = false;
		pageid = pageid + 1;
		init();
	}
	@Override
	public void onClick(View v) {
		// An empty security key means no user is signed in.
		if(OkitApplication.securityKey.equalsIgnoreCase("")){
			ToastUtils.makeTextLong(getActivity(), "请先登录后再做评价");
		}else{
			Bundle bundle = new Bundle();
			// The posting screen reads the shop id under the key "sid".
			bundle.putString("sid", uid);
			JumperUtils.JumpTo(getActivity(), DetailShop_pushpingjia.class,bundle); // 发布评价
		}
	}



}
