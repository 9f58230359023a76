/*
 * Shows a pull-to-refresh list of board posts and, when a user id is present, logs that user into
 * the IM kit. onCreateView starts the IM login, builds the list, then loads page 1. onRefresh and
 * onLoadMore set the shared pageid and call init(int), whose callback either replaces or extends
 * list_bbs depending on the type passed. pageid moves before each request and steps back when a
 * load-more fails, and onResume reloads page 1 while SuccessActivity.isNeedRef is set.
 */
package com.rendavio.activity.hudong;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.rendavio.R;
import com.rendavio.activity.SuccessActivity;
import com.rendavio.adapter.E1_Adapter_HudongList;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.BaseBean;
import com.rendavio.bean.E1_Bean_BBS;
import com.rendavio.bean.list.E1_List_BBS;
import com.rendavio.openim.sample.LoginSampleHelper;
import com.rendavio.openim.sample.NotificationInitSampleHelper;
import com.rendavio.openim.sample.UserProfileSampleHelper;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class E1_Hudong_Tuijian extends BaseFragment implements XListView.IXListViewListener{
	private View view;
	private XListView mListView;
	private  ArrayList<E1_List_BBS> list_bbs = new ArrayList<E1_List_BBS>();
	private E1_Adapter_HudongList adapter;
	private E1_Bean_BBS bean_bbs;
	private BaseBean bean_base;
	/**
	 * Page requested next from topList; it starts at 1, every refresh resets it to 1 and each
	 * load-more raises it.
	 */
	private int pageid = 1;
	/**
	 * Refresh and More are only compared with each other in init(int): Refresh clears list_bbs
	 * before adding, More appends.
	 */
	private int Refresh = 100;
	private int More = 200;
	private static final String TAG = "HudongTuijian";
	private static final String USER_ID = "userId";
	private static final String PASSWORD = "password";
	private LoginSampleHelper loginHelper;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		loginHelper = LoginSampleHelper.getInstance();
		// The IM login runs only for a non-empty OkitApplication.uid; the list loads either way.
		if (!OkitApplication.uid.isEmpty()) {
			LoginIM();
		}
		view = inflater.inflate(R.layout.e1_fragment_hudonglist, null);
		initeView();
		initNonetAndProgressLayout(view);
		init(Refresh);
		return view;
	}

	/**
	 * Overload of init taking strings: prepares the IM kit for the user and app key and registers
	 * the profile and notification setup; LoginIM calls it before login_Sample.
	 */
	private void init(String userId, String appKey) {
		LoginSampleHelper.getInstance().initIMKit(userId, appKey);
		UserProfileSampleHelper.initProfileCallback();
		NotificationInitSampleHelper.init();
	}

	/**
	 * Stores the IM credentials in the IM kit's preferences under the keys userId and password;
	 * only the login success callback calls it.
	 */
	private void saveIdPasswordToLocal(String userId, String password) {
		IMPrefsTools.setStringPrefs(getActivity(), USER_ID, userId);
		IMPrefsTools.setStringPrefs(getActivity(), PASSWORD, password);
	}

	private void LoginIM() {
		// With no network the user gets a toast, and neither kit setup nor login runs.
		if (YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
			Toast.makeText(getActivity(), "网络已断开，请稍后再试哦~", Toast.LENGTH_SHORT).show();
			return;
		}
		init(OkitApplication.uid, "YOUR_APP_KEY");
		loginHelper.login_Sample(OkitApplication.uid, "YOUR_IM_PASSWORD",
				"YOUR_APP_KEY", new IWxCallback() {
					@Override
					public void onSuccess(Object... arg0) {
						saveIdPasswordToLocal(OkitApplication.uid, "YOUR_IM_PASSWORD");
						YWLog.i(TAG, "login success!");
					}
					
					@Override
					public void onProgress(int arg0) {
						
					}
					
					@Override
					public void onError(int errCode, String description) {
						// A failed login is only logged; nothing is retried and the list is
						// unaffected.
						YWLog.w(TAG, "登录失败 错误码：" + errCode + "  错误信息："
								+ description);
						
						
					}
				});
	}
	
	private void initeView() {
		initNonetAndProgressLayout(view);
		mListView = (XListView) view.findViewById(R.id.mListView);
		adapter = new E1_Adapter_HudongList(getActivity(), list_bbs);
		mListView.setAdapter(adapter);
		// Pull-to-load stays off until a successful page with at least one item turns it on; an
		// empty page or a status other than 1 turns it off again.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(E1_Hudong_Tuijian.this, 0);
	}

	private void init(final int type) {
		KuwoRestClient.get(UrlUtils.topList(pageid,
				OkitApplication.securityKey, OkitApplication.city_id),
				getActivity(), new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						mListView.setRefreshTime();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						mListView.stopLoadMore();
						mListView.stopRefresh();
						if (!content.isEmpty()) {
							try {
								bean_base = JSON.parseObject(content,
										BaseBean.class);
							} catch (JSONException e) {
								// An answer that is not JSON fails the load, so a load-more is undone.
								e.printStackTrace();
								if (pageid > 1) {
									pageid--;
								}
								return;
							}
							// Status 1 means the body also holds a board list, so it is parsed a
							// second time as E1_Bean_BBS.
							if (bean_base.getStatus() == 1) {
								bean_bbs = JSON.parseObject(content,
										E1_Bean_BBS.class);
								// bbs_count is saved as a string user value on every status-1
								// reply, even one with an empty list.
								PubSharedPreferences.setUserValue(
										getActivity(),
										"bbs_count",
										bean_bbs.getBbs_count(),
										"String");
								if (bean_bbs.getList().size() > 0) {
									if (type == Refresh) {
										list_bbs.clear();
									}
									ArrayList<E1_List_BBS> newList = bean_bbs
											.getList();
									list_bbs.addAll(newList);
									adapter.notifyDataSetChanged();
									mListView.setPullLoadEnable(true);
									// addAll has already copied the elements into list_bbs, so
									// clearing the parsed list leaves the shown data intact.
									newList.clear();
									if (list_bbs.size() > 0) {
										whenHaveContent();
									} else {
										whenNoContent("暂无消息");
									}
								} else {
									mListView.setPullLoadEnable(false);
								}
							} else {
								// A status other than 1 steps the page back and, if nothing is
								// shown yet, puts the server message in the empty view.
								pageid--;
								mListView.setPullLoadEnable(false);
								if (list_bbs.isEmpty()) {
									whenNoContent(bean_base.getMessage());
								}
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							Throwable arg2, String arg3) {
						ToastUtils.makeTextLong(OkitApplication.context, "网络连接超时");
						mListView.stopLoadMore();
						mListView.stopRefresh();
						// A failed load-more is undone, so the next one asks for the same page again.
						if (pageid > 1) {
							pageid--;
						}
						super.onFailure(arg0, arg1, arg2, arg3);
					}
				});
	}

	@Override
	public void onRefresh(int id) {
		pageid = 1;
		init(Refresh);
	}

	@Override
	public void onLoadMore(int id) {
		// The page is raised before the request; for example, page 2 is asked for next, and if it
		// fails, onFailure or the parse error drops pageid back to 1.
		pageid++;
		init(More);
	}

	@Override
	public void onResume() {
		super.onResume();
		// E0_Fragment_Hudong clears the flag once every page has resumed, so each set of the flag
		// gives one reload.
		if(SuccessActivity.isNeedRef){
			pageid = 1;
			init(Refresh);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
