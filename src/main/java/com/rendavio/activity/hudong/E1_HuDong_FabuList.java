/*
 * Shows a list as pages, with pull-to-refresh, fetched with getMyHaoyouCircleList from only the
 * security key and page number. It also takes over the host activity's right header button and a
 * radio button. The button shows an icon and opens one of two compose screens depending on
 * OkitApplication.cid, and onDestroyView hides it again. Paging works through pageid and
 * isRefresh: refresh resets to page 1 and replaces rows, load-more appends, and a failed load-more
 * steps back. onResume reloads when SuccessActivity.isNeedRef is set and clears that flag itself.
 */
package com.rendavio.activity.hudong;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.rendavio.R;
import com.rendavio.activity.SuccessActivity;
import com.rendavio.adapter.E1_Adapter_HudongList;
import com.rendavio.base.BaseFragment;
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

public class E1_HuDong_FabuList extends BaseFragment implements
		XListView.IXListViewListener {

	/**
	 * Copied from SuccessActivity.cid in onResume; the request in init() does not use it.
	 */
	private String cid = "";
	
	private View view;
	private XListView mListView;
	private E1_Adapter_HudongList adapter;
	private E1_Bean_BBS bean_bbs;
	
	/**
	 * Found through getActivity() because it sits in the host activity's layout, not in this
	 * fragment's view.
	 */
	private RadioButton rb_quanzi_menu;
	private Button right_Btn;

	private ArrayList<E1_List_BBS> list_bbs = new ArrayList<E1_List_BBS>();
	private int pageid = 1;
	private boolean isRefresh = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.e1_fragment_hudonglist, null);
		initeView();
		// initeView has already set up the progress layout before this request starts.
		init();
		initNonetAndProgressLayout(view);
		return view;
	}
	
	private void initeView() {
		initNonetAndProgressLayout(view);
		mListView = (XListView) view.findViewById(R.id.mListView);
		adapter = new E1_Adapter_HudongList(getActivity(), list_bbs);
		mListView.setAdapter(adapter);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		rb_quanzi_menu = (RadioButton) getActivity().findViewById(R.id.rb_quanzi_menu);
		right_Btn = (Button) getActivity().findViewById(R.id.common_header_text_right);
		Drawable right_Drawable = getActivity().getResources().getDrawable(R.drawable.icon_fatie);
		right_Btn.setCompoundDrawablesWithIntrinsicBounds(right_Drawable, null, null, null);
		right_Btn.setVisibility(View.VISIBLE);
		// Resets the shared cid to "100" each time the view is built, so the button opens
		// E2_Activity_Fatie unless other code sets "1000" later.
		OkitApplication.cid = "100";
		right_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the shared value at click time, not when the listener was set.
				if(OkitApplication.cid.equalsIgnoreCase("1000")){
					JumperUtils.JumpTo(getActivity(), E2_Activity_Fatie_video.class);
				}else{
					JumperUtils.JumpTo(getActivity(), E2_Activity_Fatie.class);
				}
			}
		});
	}

	private void init() {
		String url = UrlUtils.getMyHaoyouCircleList(OkitApplication.securityKey,pageid);
		KuwoRestClient.get(url, getActivity(), new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Paired with DismissDialog in both onSuccess and onFailure.
				ShowDialog();
				mListView.setRefreshTime(); // 刷新时赋予刷新的时间
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				mListView.stopLoadMore();
				mListView.stopRefresh();
				DismissDialog();
				if (!content.isEmpty()) {
					int status;
					try {
						// Only the status field is read, from a generic JSON object, before the
						// full parse.
						status = JSON.parseObject(content).getIntValue("status");
					} catch (JSONException e) {
						// An answer that is not JSON fails the load, so a load-more is undone.
						e.printStackTrace();
						if (pageid > 1) {
							pageid--;
						}
						return;
					}
					if(status==1){
						bean_bbs = JSON.parseObject(content, E1_Bean_BBS.class);
						if (bean_bbs.getList().size() > 0) {
							// Refresh replaces the rows; load-more appends to them.
							if (isRefresh) {
								list_bbs.clear();
							}
							list_bbs.addAll(bean_bbs.getList());
							adapter.notifyDataSetChanged();
							mListView.setPullLoadEnable(true);
							if (list_bbs.size() > 0) {
								whenHaveContent();
							} else {
								whenNoContent("\u6682\u65e0\u6570\u636e");
							}
						} else {
							// 没有数据
							mListView.setPullLoadEnable(false);
						}
					}else{
						// 没有数据
						pageid--;
						mListView.setPullLoadEnable(false);
						// The rows already shown stay; the empty view shows only when there are none.
						if(list_bbs.isEmpty()){
							whenNoContent("\u6682\u65e0\u6570\u636e");
						}
					}
					
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				DismissDialog();
				// The toast uses the activity as context.
				ToastUtils.makeTextLong(getActivity(), "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6");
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
		// The flag is cleared after the reload, so later resumes do not reload until it is set
		// again.
		if(SuccessActivity.isNeedRef){
			cid = SuccessActivity.cid;
			isRefresh=true;
			pageid = 1;
			init();
			SuccessActivity.isNeedRef = false;
		}
		// Each resume re-checks this tab button in the host activity.
		rb_quanzi_menu.setChecked(true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onRefresh(int id) {
		isRefresh = true;
		pageid = 1;
		init();
	}

	@Override
	public void onLoadMore(int id) {
		isRefresh = false;
		pageid++;
		init();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The host activity keeps this button after this view goes, so it is hidden here.
		right_Btn.setVisibility(View.INVISIBLE);
	}
}
