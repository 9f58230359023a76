/*
 * Shows a pull-to-refresh list of shops the user can claim, loaded page by page from a remote list
 * endpoint, with a header of four summary figures above it. onCreateView inflates the layout and
 * header, and initView wires the list, adapter and pull listeners, then starts the first load only
 * when the application-wide security key is non-empty. refreshTask reloads page 1 and fills the
 * header, while loadMoreTask appends the next page. Both write to the shared Listbean that the
 * adapter displays. Adapter button callbacks either open a shop's detail screen or, after a
 * confirm dialog, send a claim request and then refresh.
 */
package com.rendavio.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.rendavio.R;
import com.rendavio.activity.main.DetailShop;
import com.rendavio.adapter.QiangShopAdapter;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.QiangShop;
import com.rendavio.bean.QiangShopBean;
import com.rendavio.parser.QiangShopParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.rendavio.widget.MyDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:抢商铺
 */
public   class QiangShopFragment extends BaseFragment implements
		QiangShopAdapter.QiangShopBtnClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
   
	/**
	 * Number of the last page requested. refreshTask resets it to 1, and loadMoreTask raises it
	 * before a request and lowers it again when that request fails.
	 */
	private int currentPage = 1;

	private View rootView;

	private AbPullToRefreshView mAbPullToRefreshView = null;

	private ListView mListView = null;

	private QiangShopAdapter adapter;

	/**
	 * Handed to the adapter by reference, so it is changed only in place (clear, addAll) followed
	 * by notifyDataSetChanged. Assigning a new list to this field would leave the adapter showing
	 * the old one.
	 */
	private ArrayList<QiangShopBean> Listbean = new ArrayList<QiangShopBean>();

	private String city_id = "";
	
	private String securityKey = "";
	
	/**
	 * Last parsed response from either load path.
	 */
	private QiangShop dynamic;
	
	private TextView count;
	private TextView money;
	private TextView periods;
	private TextView times;
	
	/**
	 * Created only for the first load in initView. Every outcome of refreshTask dismisses it and
	 * sets it to null, so later pull refreshes run without it.
	 */
	private CustomProgressDialog dialog=null;
	
	private View topView= null;
	
	private QiangShopParser parser;

	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.a04_qiang_shop_layout,
				null);
		initNonetAndProgressLayout(rootView);
		topView = inflater.inflate(R.layout.a04_qiangshop_topview, null);
		initView();
		return this.rootView;
	}
 
	private void initView() {
		setHeaderTitle("抢商铺", 0);
		
		city_id=PubSharedPreferences.getUserValue(getActivity(), "CITY_ID", "String");
		securityKey=PubSharedPreferences.getUserValue(getActivity(), "securityKey", "String");
		// The city id from user preferences falls back to "4" when it is missing or empty.
		if(city_id==null||city_id.equalsIgnoreCase("")){
			city_id="4";
		}
		
		tv_1= (TextView) topView.findViewById(R.id.tv_1);
		Drawable drawable1= getResources().getDrawable(R.drawable.e1_icon_cishu);
		// setCompoundDrawables draws with the drawable's own bounds, so each icon is given a 120
		// by 120 pixel box first. Without bounds the icon has an empty rectangle and does not
		// show.
		drawable1.setBounds(0, 0, 120, 120);
		tv_1.setCompoundDrawables(null, drawable1, null, null);
		
		tv_2= (TextView) topView.findViewById(R.id.tv_2);
		Drawable drawable2= getResources().getDrawable(R.drawable.e1_icon_danci);
		drawable2.setBounds(0, 0, 120, 120);
		tv_2.setCompoundDrawables(null, drawable2, null, null);
		tv_3= (TextView) topView.findViewById(R.id.tv_3);
		Drawable drawable3= getResources().getDrawable(R.drawable.e1_icon_shengyu);
		drawable3.setBounds(0, 0, 120, 120);
		tv_3.setCompoundDrawables(null, drawable3, null, null);
		tv_4= (TextView) topView.findViewById(R.id.tv_4);
		Drawable drawable4= getResources().getDrawable(R.drawable.e1_icon_jiangjin);
		drawable4.setBounds(0, 0, 120, 120);
		tv_4.setCompoundDrawables(null, drawable4, null, null);
		
		
		mAbPullToRefreshView = (AbPullToRefreshView) rootView
				.findViewById(R.id.mPullRefreshView);
		
		mListView = (ListView) rootView.findViewById(R.id.mListView);
		// The header is added before setAdapter, the order older ListView versions require.
		mListView.addHeaderView(topView);
		count = (TextView) topView.findViewById(R.id.count);
		money = (TextView) topView.findViewById(R.id.money);
		periods = (TextView) topView.findViewById(R.id.periods);
		times = (TextView) topView.findViewById(R.id.times);
		adapter = new QiangShopAdapter(getActivity(), Listbean, this);
		mListView.setAdapter(adapter);

		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// Without a login key, only an alert is shown and nothing is requested. The list stays
		// empty until the user pulls to refresh.
		if(OkitApplication.securityKey.equalsIgnoreCase("")){
			MyDialog.showAlertView(getActivity(), R.drawable.dialog_icon, "您暂未登录，请登录后再试！",
					null, "确   定", null, new MyDialog.OnAlertViewClickListener() {
						@Override
						public void confirm(String result) {
						}

						@Override
						public void cancel() {
						}
					});
		}else {
			this.dialog = new CustomProgressDialog(getActivity(), "正在加载中",
					R.anim.ic_loading);
			this.dialog.show();
			refreshTask();
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	private void loadMoreTask() {
		// Example: after pages 1 to 3, a footer pull requests page 4. On failure, a non-JSON body
		// or an unsent request, the counter returns to 3, so the next pull asks for page 4 again.
		// A successful response with an empty list keeps it at 4.
		++currentPage;
	
		boolean result = KuwoRestClient.get(UrlUtils.getQiangShopList(city_id, currentPage + "",OkitApplication.securityKey), getActivity(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						parser=new QiangShopParser();
						
						try {
							JSONObject jsonObject = new JSONObject(content);
							dynamic = parser.parseJSON(content);
							if (dynamic != null) {
								ArrayList<QiangShopBean> newListbean = dynamic
										.getList();
								if (newListbean != null && newListbean.size() > 0) {

									Listbean.addAll(newListbean);
									adapter.notifyDataSetChanged();
									// addAll copied the elements into Listbean, so clearing the
									// parsed list leaves the displayed items in place.
									newListbean.clear();
								}else {
									ToastUtils.makeTextLong(getActivity(), "没有更多数据了~");
								}
							}
							// Shown on every parsed response, together with the empty-page toast
							// above.
							ToastUtils.makeTextLong(OkitApplication.context, jsonObject.getString("message"));
							
							mAbPullToRefreshView.onFooterLoadFinish();
						} catch (JSONException e) {
							e.printStackTrace();
							// An answer that is not JSON is taken as onFailure takes a failed request.
							--currentPage;
							mAbPullToRefreshView.onFooterLoadFinish();
							ToastUtils.makeTextLong(OkitApplication.context, "网络连接超时");
						}

					}

				
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						--currentPage;
						mAbPullToRefreshView.onFooterLoadFinish();
						ToastUtils.makeTextLong(OkitApplication.context, "网络连接超时");
					}
				});
		// Not sent when there is no network: the page goes back and the footer closes.
		if (!result) {
			--currentPage;
			mAbPullToRefreshView.onFooterLoadFinish();
		}

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	private void refreshTask() {
		// Resetting here makes a following footer load continue from page 2.
		currentPage=1;
		
		boolean result= KuwoRestClient.get(UrlUtils.getQiangShopList(city_id, currentPage + "",OkitApplication.securityKey), getActivity(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						if (StringUtil.isGoodJson(content)) {
							parser=new QiangShopParser();
							try {
								// validates the response before parsing
								new JSONObject(content);
								dynamic = parser.parseJSON(content);
								if (dynamic != null) {
									count.setText(dynamic.getCount());
									money.setText(dynamic.getMoney());
									periods.setText(dynamic.getPeriods());
									times.setText(dynamic.getTimes());
									ArrayList<QiangShopBean> newListbean = dynamic
											.getList();
									// Listbean is replaced only when the new page has items, so an
									// empty first page leaves earlier items on screen.
									// whenNoContent then fires only if nothing has been loaded at
									// all.
									if (newListbean != null && newListbean.size() > 0) {
										
										Listbean.clear();
										Listbean.addAll(newListbean);
										adapter.notifyDataSetChanged();
										newListbean.clear();
										
									}
								}
								if(Listbean.size()==0){
									whenNoContent("暂无可抢商铺");
								}
								mAbPullToRefreshView.onHeaderRefreshFinish();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// An answer that is not JSON is taken as onFailure takes a failed request.
							whenNonet();
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}
					}
				
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						whenNonet();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				});
		// Runs the same cleanup as onFailure when KuwoRestClient.get returns false, including the
		// first-load dialog.
		if(!result){
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			whenNonet();
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
			// Dismissing here keeps the dialog from outliving the window of the fragment's
			// activity.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
		}
	}


	@Override
	public void onShopLogoClick(View v) {
		// The clicked view's tag holds an Integer that is used as the position in Listbean.
		// DetailShop receives the shop's uid, name and id under the keys UID, TITLE and SHOPID.
		QiangShopBean bean=Listbean.get((Integer)v.getTag());
		Bundle bundle=new Bundle();
		bundle.putString("UID", bean.getUid());
		bundle.putString("TITLE", bean.getShop_name());
		bundle.putString("SHOPID", bean.getShop_id());
		JumperUtils.JumpTo(getActivity(),DetailShop.class, bundle);
	}

	@Override
	public void onQiangShopClick(View v) {
		// bean is final so the dialog callback can reach it. The claim is sent only when the
		// pressed button's label equals the single extra button "确认".
		final QiangShopBean bean=Listbean.get((Integer)v.getTag());
		MyDialog.showAlertView(getActivity(), R.drawable.dialog_icon,
				"抢购铺位需要扣除10积分", null, "取消",
				new String[] { "确认" },
				new MyDialog.OnAlertViewClickListener() {
					@Override
					@SuppressLint("ShowToast")
					public void confirm(String which) {
						
						if (which.equals("确认")) {
							doQiang(bean);
						}
					}

					@SuppressLint("ShowToast")
					@Override
					public void cancel() {
						ToastUtils.makeTextLong(getActivity(), "取消");
					}
				});
	}

	/**
	 * Sends the claim for one shop id together with the application security key. The server
	 * message is always toasted. A non-zero status means the body's "list" field holds a JSON
	 * object, and its credit7 value is stored as the JIFEN user preference. refreshTask then
	 * reloads page 1 whatever the status, so the header figures and the list reflect the claim. A
	 * body that fails to parse skips both the toast and the refresh.
	 */
	private void doQiang(QiangShopBean bean) {
		
		KuwoRestClient.get(UrlUtils.doQiang(bean.getShop_id(),OkitApplication.securityKey), getActivity(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						
						JSONObject json=null;
						try {
							json=new JSONObject(content);
							String msg = json.getString("message");
							int state = json.getInt("status");
							ToastUtils.makeTextLong(getActivity(),msg);
							if(state!=0){
								String listString=json.getString("list");
								JSONObject  liJsonObject=new JSONObject(listString);
								PubSharedPreferences.setUserValue(OkitApplication.context, "JIFEN", liJsonObject.getString("credit7"), "String");
							}
							refreshTask();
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
	public void onResume() {
		super.onResume();
		// The page name must match the one passed in onPause so that the start and end of the page
		// view are paired.
		MobclickAgent.onPageStart("QiangShopFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QiangShopFragment");
	}
}
