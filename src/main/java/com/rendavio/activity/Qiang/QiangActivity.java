/*
 * Shows a paged, pull-to-refresh list of shops that can be grabbed, under a header view with four
 * tip icons and four summary figures. refreshTask loads page 1 and replaces the list and figures;
 * loadMoreTask appends the next page; both share currentPage, Listbean, parser and dynamic, and
 * the adapter draws from Listbean. Adapter callbacks open a shop's details or, after a confirm
 * dialog, send a grab request that stores the returned points and reloads page 1. The first load
 * starts at creation only when OkitApplication.securityKey is non-empty.
 */
package com.rendavio.activity.Qiang;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.rendavio.R;
import com.rendavio.activity.main.DetailShop;
import com.rendavio.activity.myhome.MyShopAct;
import com.rendavio.adapter.QiangShopAdapter;
import com.rendavio.base.BaseActivity;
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

public class QiangActivity extends BaseActivity implements QiangShopAdapter.QiangShopBtnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Page number last requested; loadMoreTask moves it up and rolls it back on failure,
	 * refreshTask resets it to 1.
	 */
	private int currentPage = 1;// 当前页
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	/**
	 * Rows the adapter shows; the adapter gets this same list, so it is only changed in place and
	 * then notifyDataSetChanged is called.
	 */
	private ArrayList<QiangShopBean> Listbean = new ArrayList<QiangShopBean>();
	private TextView count, money, periods, times;
	private QiangShopAdapter adapter;
	private QiangShop dynamic;
	private QiangShopParser parser;
	private String city_id = "";
	private String securityKey = "";
	private CustomProgressDialog dialog = null;
    private TextView tv_1, tv_2, tv_3, tv_4;
    private View topView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a04_qiang_shop_layout);
        initNonetAndProgressLayout();
        // Inflated before initView because initView looks up the tip and summary views inside it
        // and adds it as the list header.
        topView = mInflater.inflate(R.layout.a04_qiangshop_topview, null);
		initView();
	}

	private void initView() {
		registerOnBack();
		setHeaderTitle("抢商铺", 0);
		setHeaderRightBtn("持有商铺", 0, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				JumperUtils.JumpTo(QiangActivity.this, MyShopAct.class);
			}
		});
		city_id = PubSharedPreferences.getUserValue(this, "CITY_ID", "String");//id::城市ID
        securityKey = PubSharedPreferences.getUserValue(this, "securityKey", "String");//string::用户安全码
		// A missing or empty stored city falls back to "4" so the list request always has a city
		// id.
		if (city_id == null || city_id.equalsIgnoreCase("")) {
			city_id = "4";// 默认城市
		}
        tv_1 = (TextView)topView.findViewById(R.id.tv_1);
        Drawable drawable_tv1 = getResources().getDrawable(R.drawable.a04_tips1);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the icon
        // would have zero size; each of the four icons gets the same 120 by 120 box.
        drawable_tv1.setBounds(0, 0, 120, 120);
        tv_1.setCompoundDrawables(null, drawable_tv1,null,null);
        tv_2 = (TextView)topView.findViewById(R.id.tv_2);
        Drawable drawable_tv2 = getResources().getDrawable(R.drawable.a04_tips2);
        drawable_tv2.setBounds(0, 0, 120, 120);
        tv_2.setCompoundDrawables(null, drawable_tv2,null,null);
        tv_3 = (TextView)topView.findViewById(R.id.tv_3);
        Drawable drawable_tv3 = getResources().getDrawable(R.drawable.a04_tips3);
        drawable_tv3.setBounds(0, 0, 120, 120);
        tv_3.setCompoundDrawables(null, drawable_tv3,null,null);
        tv_4 = (TextView)topView.findViewById(R.id.tv_4);
        Drawable drawable_tv4 = getResources().getDrawable(R.drawable.a04_tips4);
        drawable_tv4.setBounds(0, 0, 120, 120);
        tv_4.setCompoundDrawables(null, drawable_tv4,null,null);

		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
        // Added before setAdapter below; on older Android versions adding a header after the
        // adapter is set throws.
        mListView.addHeaderView(topView);

		count = (TextView) topView.findViewById(R.id.count);
		money = (TextView) topView.findViewById(R.id.money);
		periods = (TextView) topView.findViewById(R.id.periods);
		times = (TextView) topView.findViewById(R.id.times);

		adapter = new QiangShopAdapter(this, Listbean, this);
		mListView.setAdapter(adapter);

		// 设置监听器
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

		// With no session key the user only gets a notice, and no request is sent until a
		// pull-to-refresh.
		if (OkitApplication.securityKey.equalsIgnoreCase("")) {
			MyDialog.showAlertView(this, R.drawable.dialog_icon, "您暂未登录，请登录后再试！", null, "确   定", null, new MyDialog.OnAlertViewClickListener() {
                @Override
                public void confirm(String selectStr) {
                }

                @Override
                public void cancel() {
                }
            });
		} else {
			// Kept in the field so refreshTask's callbacks can dismiss it and null it once the
			// first answer or failure arrives.
			dialog = new CustomProgressDialog(this, "正在加载中", R.anim.ic_loading);
			dialog.show();
			refreshTask();
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	private void loadMoreTask() {
		// The page is advanced before the request and rolled back in onFailure or when the request
		// is not sent, so a failed load retries the same page next time.
		currentPage++;// 转到下一页
		// Example: with currentPage 1 the request asks for page 2; if it fails, currentPage goes
		// back to 1.
		boolean result = KuwoRestClient.get(UrlUtils.getQiangShopList(city_id, "" + currentPage, OkitApplication.securityKey), this, new AsyncHttpResponseHandler() {
			/**
			 * 开始
			 */
			@Override
			public void onStart() {
				super.onStart();
			}

			/**
			 * 成功
			 */
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				parser = new QiangShopParser();
				try {
					JSONObject jsonObject = new JSONObject(content);
					dynamic = parser.parseJSON(content);
					if (dynamic != null) {
						ArrayList<QiangShopBean> newListbean = dynamic.getList();
						if (newListbean != null && newListbean.size() > 0) {
							// Rows are appended after the ones already shown; the parser's list is
							// cleared afterwards, which does not touch Listbean because addAll
							// copied the references.
							Listbean.addAll(newListbean);
							adapter.notifyDataSetChanged();
							newListbean.clear();
						} else {
							ToastUtils.makeTextLong(QiangActivity.this, "没有更多数据了~");
						}
					}
					// The server's message is shown for every JSON answer, on top of the
					// no-more-data toast when the page was empty.
					ToastUtils.makeTextLong(OkitApplication.context, jsonObject.getString("message"));
					// Ends the footer spinner; each branch, including failure and the unsent case,
					// calls it so the footer never stays loading.
					mAbPullToRefreshView.onFooterLoadFinish();
				} catch (JSONException e) {
					e.printStackTrace();
					// An answer that is not JSON is taken as onFailure takes a failed request.
					currentPage--;
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			}

			/**
			 * 失败
			 */
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				currentPage--;
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});
		// A false return means no request went out, so no callback will roll the page back.
		if (!result) {
			currentPage--;
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	private void refreshTask() {
		// Resets paging so a later footer load asks for page 2.
		currentPage = 1;// 设置为第一页，刷新
        boolean result = KuwoRestClient.get(UrlUtils.getQiangShopList(city_id, "" + currentPage, OkitApplication.securityKey), this, new AsyncHttpResponseHandler() {
            /**
             * 开始
             */
            @Override
            public void onStart() {
                super.onStart();
            }

            /**
             * 成功
             */
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // Closes the first-load dialog from initView; on later pulls it is already null.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                // Content that is not valid JSON is taken as onFailure takes a failed request.
                if(StringUtil.isGoodJson(content)){
                    parser = new QiangShopParser();
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        dynamic = parser.parseJSON(content);
                        if (dynamic != null) {
                            // The four header figures are overwritten on every successful refresh.
                            count.setText(dynamic.getCount());
                            money.setText(dynamic.getMoney());
                            periods.setText(dynamic.getPeriods());
                            times.setText(dynamic.getTimes());

                            ArrayList<QiangShopBean> newListbean = dynamic.getList();
                            // An empty page leaves the rows already shown in place rather than
                            // clearing them.
                            if (newListbean != null && newListbean.size() > 0) {
                                Listbean.clear();
                                Listbean.addAll(newListbean);
                                adapter.notifyDataSetChanged();
                                newListbean.clear();
                            }
                        }
                        // The empty notice appears only when no rows remain at all, including any
                        // kept from before.
                        if(Listbean.size() == 0){
                            whenNoContent("暂无可抢商铺");
                        }
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    whenNonet();
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                }
            }

            /**
             * 失败
             */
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
        // Same teardown as onFailure, since no callback will run for an unsent request.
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
		// Closes a loading dialog still showing when the activity ends, so it does not outlive the
		// window it belongs to.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	// -----------------------------------------------  interface方法实现  ---------------------------------------------------------------//
	@Override
	public void onShopLogoClick(View view) {
		// The view's tag is cast to Integer and used as the row's index in Listbean.
		QiangShopBean bean = Listbean.get((Integer) view.getTag());
		Bundle bundle = new Bundle();
		bundle.putString("UID", bean.getUid());
		bundle.putString("TITLE", bean.getShop_name());
		bundle.putString("SHOPID", bean.getShop_id());
		JumperUtils.JumpTo(this, DetailShop.class,bundle);
	}

	@Override
	public void onQiangShopClick(View view) {
		final QiangShopBean bean = Listbean.get((Integer) view.getTag());
		MyDialog.showAlertView(this, R.drawable.dialog_icon, "抢购铺位需要扣除10积分", null, "取消", new String[] { "确认" }, new MyDialog.OnAlertViewClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void confirm(String selectStr) {
				// Only the button whose label equals the one in the options array sends the grab.
				if (selectStr.equals("确认")) {
					doQiang(bean);
				}
			}
			@SuppressLint("ShowToast")
			@Override
			public void cancel() {
				ToastUtils.makeTextLong(QiangActivity.this,"取消");
			}
		});
	}

	private void doQiang(QiangShopBean bean) {
		// Unlike the list loads, its boolean result is ignored and failures show nothing.
		KuwoRestClient.get(UrlUtils.doQiang(bean.getShop_id(), OkitApplication.securityKey), this, new AsyncHttpResponseHandler() {
			/**
			 * 开始
			 */
			@Override
			public void onStart() {
				super.onStart();
			}

			/**
			 * 成功
			 */
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject json = new JSONObject(content);
					String msg = json.getString("message");
					int state = json.getInt("status");
					ToastUtils.makeTextLong(QiangActivity.this, msg);
					// A non-zero status means the grab went through; "list" is read as a JSON
					// string holding the user's new points, saved under JIFEN.
					if (state != 0) {
						String listString = json.getString("list");
						JSONObject liJsonObject = new JSONObject(listString);
						PubSharedPreferences.setUserValue(OkitApplication.context,"JIFEN", liJsonObject.getString("credit7"), "String");//string::用户积分
					}
					// Reloads page 1 after any JSON answer, so the list and figures reflect the
					// outcome.
					refreshTask();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			/**
			 * 失败
			 */
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart("QiangShopFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QiangShopFragment");
    }
}
