/*
 * Lists the user's products from the server, deletes one with a swipe, and opens AddMyShop to add
 * or edit. initView reads uid and securityKey from preferences, binds ManageShopAdapter to the
 * Listbean list, installs the swipe menu and item click, and then calls refreshTask. refreshTask
 * fetches all products for uid and replaces the contents of Listbean. delete posts the pid with
 * securityKey and removes the row only when the server answers with state "success". Any result
 * coming back from AddMyShop runs refreshTask again.
 */
package com.rendavio.activity.myhome;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.rendavio.R;
import com.rendavio.adapter.ManageShopAdapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.bean.ManageShop;
import com.rendavio.bean.ManageShopBean;
import com.rendavio.parser.ManageShopParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.rendavio.widget.PullToRefreshSwipeMenuListView;
import com.rendavio.widget.swipemenulistview.SwipeMenu;
import com.rendavio.widget.swipemenulistview.SwipeMenuCreator;
import com.rendavio.widget.swipemenulistview.SwipeMenuItem;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：商品管理
 */
public class D11_ProductManageAct extends BaseActivity {
	private PullToRefreshSwipeMenuListView mListView = null;
	/**
	 * Created in the constructor and handed to the adapter. It is only ever changed in place
	 * (clear, addAll, remove), each time followed by notifyDataSetChanged, so the adapter keeps
	 * seeing the same list.
	 */
	private ArrayList<ManageShopBean> Listbean;
	private ManageShopAdapter adapter;

	private ManageShopParser parser;
	private ManageShop dynamic;
	private String uid = "";
	private String securityKey = "";
	private CustomProgressDialog dialog;

	/**
	 * Request codes for adding and editing; onActivityResult does not tell them apart.
	 */
	private static int FLAG_PUBLISH = 0x001;
	private static int FLAG_UPDATE = 0x002;

	/**
	 * Given to the adapter with an empty body, so the photo callback does nothing here.
	 */
	ManageShopAdapter.JumpBrowserPhotoListener jumpBrowserPhotoListener = new ManageShopAdapter.JumpBrowserPhotoListener() {

		@Override
		public void onJumpBrowserPhotoListener(View v) {

		}
	};

	public D11_ProductManageAct() {
		Listbean = new ArrayList<ManageShopBean>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d11_manage_shop_layout);
		initView();
	}

	private void initSwipeMenuListView() {

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Each row gets one red item, 90dp wide, with a delete icon; being the only item, it
			// has index 0.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set a icon
				openItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);

		// step 2. listener item click event
		mListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// The swipe position is used directly as the index into Listbean.
					delete(position);
					break;
				}
			}
		});

		// set SwipeListener
		mListView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
	}

	/**
	 * pos is final so the response callback can remove that same index later.
	 */
	private void delete(final int pos) {
		ManageShopBean bean = Listbean.get(pos);
		RequestParams params = new RequestParams();
		params.put("pid", bean.getPid());
		params.put("securityKey", securityKey);
		KuwoRestClient.post(UrlUtils.delProduct(), params, this, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);
					ToastUtils.makeTextLong(getApplicationContext(), jsonObject.getString("message"));
					// The server message is toasted for every parsed reply; only state "success"
					// (any case) removes the row. A reply without these fields throws
					// JSONException, which is logged, and the list is left as it was.
					if (jsonObject.getString("state").equalsIgnoreCase("success")) {// 成功
						Listbean.remove(pos);
						adapter.notifyDataSetChanged();
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On a failed request nothing is shown and the list is unchanged.
				super.onFailure(error, content);
			}
		});
	};

	private void initView() {
		initNonetAndProgressLayout();
		registerOnBack();
		setHeaderTitle("产品管理");
		setHeaderRightBtn("添加", R.drawable.btn_right);
		Button btn_header = (Button) findViewById(R.id.common_header_text_right);
		btn_header.setVisibility(View.VISIBLE);
		btn_header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The add button passes no extras, unlike the edit path.
				JumperUtils.JumpToForResult(D11_ProductManageAct.this, AddMyShop.class, FLAG_PUBLISH);
			}
		});
		uid = PubSharedPreferences.getUserValue(this, "uid", "String");
		securityKey = PubSharedPreferences.getUserValue(this, "securityKey", "String");

		mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.mListView);
		// Pull to load and pull to refresh are both off, so the list changes only through
		// refreshTask and delete.
		mListView.setPullLoadEnable(false);// 不加载
		mListView.setPullRefreshEnable(false);// 不刷新
		adapter = new ManageShopAdapter(this, Listbean, jumpBrowserPhotoListener);
		mListView.setAdapter(adapter);
		initSwipeMenuListView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Subtracts 1 from the clicked position before indexing; for example position 1
				// reads Listbean[0].
				bundle.putString("PRODUCT_NAME", Listbean.get(position - 1).getSubject());
				bundle.putString("PRODUCT_PRICE", Listbean.get(position - 1).getEdit_price());
				bundle.putString("PRODUCT_LOGO", Listbean.get(position - 1).getProduct_logo());
				bundle.putString("PRODUCT_PID", Listbean.get(position - 1).getPid());
				bundle.putString("PRODUCT_CONTENT", Listbean.get(position - 1).getContent());
				bundle.putString("PRODUCT_PAY", Listbean.get(position - 1).getEdit_pay());
				// Six product fields go to AddMyShop as extras, with request code FLAG_UPDATE.
				JumperUtils.JumpToForResult(D11_ProductManageAct.this, AddMyShop.class, bundle, FLAG_UPDATE);
			}
		});
		refreshTask();
	}

	private int dp2px(int dp) {
		// Converts dp to pixels with the screen density; for example 90dp on a density-2.0 screen
		// gives 180px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private void refreshTask() {
		// The dialog is dismissed and nulled on success, on failure, or when the request is not
		// started.
		dialog = new CustomProgressDialog(D11_ProductManageAct.this, "正在加载中...", R.anim.ic_loading);
		dialog.show();
		// get returns false when it does not start the request; that case is handled after the
		// call.
		boolean result = KuwoRestClient.get(UrlUtils.getAllProduct(uid), this, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				whenLoadSuccess();
				parser = new ManageShopParser();
				try {
					dynamic = parser.parseJSON(content);
					if (dynamic != null) {
						ArrayList<ManageShopBean> newListbean = dynamic.getList();
						// Only a non-empty server list replaces Listbean. A null or empty list
						// leaves the current items, so "no products" shows only when Listbean was
						// already empty.
						if (newListbean != null && newListbean.size() > 0) {
							Listbean.clear();
							Listbean.addAll(newListbean);
							adapter.notifyDataSetChanged();
							// Clearing the parsed list is possible because addAll has already
							// copied its element references into Listbean.
							newListbean.clear();
						}
						if (Listbean.size() == 0) {
							whenNoContent("暂无产品");
						}
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				// The null check and reset make sure the dialog is dismissed at most once.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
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
			}
		});
		// No callback will run in this case, so the dialog and the no-network view are handled
		// here.
		if (!result) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			whenNonet();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads after every return from AddMyShop, whatever the request or result code.
		refreshTask();
	}
}
