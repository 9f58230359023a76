/*
 * Shows one shop's detail screen and lets the user act on that shop. initView binds the views and
 * a two-tab pager, then goLoadData fetches the seller by shop id and security key and fills the
 * name, play count, description, intro, logo and image banner. The loaded selleBean is null until
 * that request succeeds, and most branches of onClick read it. isShouCang holds the favorite
 * state: doShouCang reads it to pick add or del and flips it on success, and handler redraws the
 * icon from the value posted. Other taps open directions, chat, video, a red-packet dialog,
 * sharing, a phone call, or other screens with the shop id.
 */
package com.rendavio.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ab.util.AbDialogUtil;
import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.HB_Bean;
import com.rendavio.bean.Hongbao;
import com.rendavio.bean.Seller;
import com.rendavio.bean.SellerBean;
import com.rendavio.openim.sample.LoginSampleHelper;
import com.rendavio.parser.SellerParser;
import com.rendavio.util.CommonUtils;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ShareControllerByShareSDK;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.AddPopWindow;
import com.rendavio.widget.CircleImageView;
import com.rendavio.widget.ImageCycleView;
import com.rendavio.widget.ImageCycleView.ImageCycleViewListener;
import com.rendavio.widget.PagerSlidingTabStrip;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家详情页面
 * 
 */
public class DetailShop extends BaseActivity implements OnClickListener {

	// 分类按钮
	private TextView favorite_tv, des_tv, sixin_tv, shipin_tv, hongbao_tv;
	private Seller seller;
	private SellerParser sellerParser;
	private String uid = "";
	private String title = "";
	private String shop_id = "";
	private String securityKey = "";
	private SellerBean selleBean = null;
	/**
	 * Favorite state from the server's atten_status: 0 means not favorited and 1 means favorited.
	 * Any other value matches no branch in the handler message code or in doShouCang.
	 */
	private int isShouCang = 0;

	private TextView shop_name_tv, read_num_tv;

	private TextView intro_new_tv;
	private LinearLayout intro_lin;

	/**
	 * Set from the loaded seller. An empty or null mobileString makes the call button show a toast
	 * instead of dialing.
	 */
	private String shop_nameString = "";
	private String deString = "";
	private String mobileString = "";

	private TextView call_mobile;

	private TextView zhaopin_tv, fanli_tv, zhuanfa_tv, shouyin_tv;

	private LinearLayout linearLayout1;

	protected int lastPosition;

	/**
	 * 轮播图片
	 */
	private ImageCycleView mAdView;

	/**
	 * Both lists receive the same three image URLs on load. mImageUrl feeds the banner, and
	 * fousImageUrl is handed to the photo browser when an image is tapped.
	 */
	private ArrayList<String> mImageUrl = new ArrayList<String>();

	private ArrayList<String> fousImageUrl = new ArrayList<String>();

	private PopupWindow popupWindow = null;

	private boolean isRunning = false;

	private LoginSampleHelper loginHelper;

	private ScrollView root_sc;

	private CircleImageView user_logo_civ;

	/**
	 * Network callbacks post here. what 0 shows the not-favorited icon and what 1 the favorited
	 * one, so the icon always follows the isShouCang value the code sends.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				favorite_tv
						.setBackgroundResource(R.drawable.icon_zan_un_xxdpi);
				break;
			}

			case 1: {
				favorite_tv.setBackgroundResource(R.drawable.icon_zan_xxdpi);
				break;
			}

			default:
				break;
			}
		};
	};

	ImageLoader imageLoader;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every view lookup in it depends on this
		// layout.
		setContentView(R.layout.a03_detail_shop_layout);
		initView();
	}

	PagerSlidingTabStrip tabs;
	ViewPager pager;
	private MyAdapter adapter;
	/**
	 * The length of this array is the tab count. MyAdapter.getItem handles only positions 0 and 1,
	 * so a third title would have no page.
	 */
	static String[] titles = new String[] { "产品信息", "用户评论" };

	/**
	 * Converts dp and sp values to pixels with the inherited display metrics dm. For example, the
	 * 2 dp indicator height on a screen of density 3.0 gives (int) 6.0 = 6 px.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线颜色
		tabs.setDividerColor(Color.parseColor("#F58F07"));
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		// 设置Tab Indicator的宽度
		tabs.setIndicatorWidth((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 100, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab底部线的颜色
		tabs.setUnderlineColor(Color.parseColor("#F8D832"));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#F58F07"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#F58F07"));
	}

	private void initCircleView() {
		imageLoader = ImageLoader.getInstance();
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888. These options are used
		// for banner images through mAdCycleViewListener.displayImage; the logo call in goLoadData
		// does not pass them.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.default_cir_bg)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_cir_bg)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_cir_bg)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.build();
		isRunning = true;
		// mAdView must be found here, before onResume calls startImageCycle on it and before
		// goLoadData fills it.
		mAdView = (ImageCycleView) findViewById(R.id.viewpager);
	}

	/**
	 * Order matters: initCircleView must run before goLoadData, because the load callback uses
	 * imageLoader and mAdView, and every view must be bound before goLoadData writes to it.
	 */
	private void initView() {
		registerOnBack();
		initCircleView();
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		adapter = new MyAdapter(getSupportFragmentManager(), titles);

		pager.setAdapter(adapter);
		tabs.setViewPager(pager);

		setTabsValue();

		// UID is the chat target and the product tab's argument, TITLE is the header, and SHOPID
		// keys every shop request. The securityKey read here gates only the favorite button.
		uid = getIntent().getStringExtra("UID");
		title = getIntent().getStringExtra("TITLE");
		shop_id = getIntent().getStringExtra("SHOPID");
		securityKey = PubSharedPreferences.getUserValue(this, "securityKey",
				"String");

		setHeaderTitle(title);

		loginHelper = LoginSampleHelper.getInstance();

		root_sc = (ScrollView) findViewById(R.id.root_sc);

		intro_lin = (LinearLayout) findViewById(R.id.intro_lin);

		favorite_tv = (TextView) findViewById(R.id.favorite_tv);
		favorite_tv.setOnClickListener(this);
		shop_name_tv = (TextView) findViewById(R.id.shop_name_tv);
		read_num_tv = (TextView) findViewById(R.id.read_num_tv);

		des_tv = (TextView) findViewById(R.id.des_tv);
		des_tv.setOnClickListener(this);
		sixin_tv = (TextView) findViewById(R.id.sixin_tv);
		sixin_tv.setOnClickListener(this);
		shipin_tv = (TextView) findViewById(R.id.shipin_tv);
		shipin_tv.setOnClickListener(this);
		hongbao_tv = (TextView) findViewById(R.id.hongbao_tv);
		hongbao_tv.setOnClickListener(this);

		user_logo_civ = (CircleImageView) findViewById(R.id.user_logo_civ);

		intro_new_tv = (TextView) findViewById(R.id.intro_new_tv);
		intro_new_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		// While a finger is down or moving on the intro text, the outer ScrollView is told not to
		// intercept, so the text scrolls on its own. ACTION_UP gives scrolling back to the page.
		// Returning false lets the text view still process each event.
		intro_new_tv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					root_sc.requestDisallowInterceptTouchEvent(false);
				} else {
					root_sc.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		call_mobile = (TextView) findViewById(R.id.call_mobile);
		call_mobile.setOnClickListener(this);

		zhaopin_tv = (TextView) findViewById(R.id.zhaopin_tv);
		zhaopin_tv.setOnClickListener(this);

		fanli_tv = (TextView) findViewById(R.id.fanli_tv);
		fanli_tv.setOnClickListener(this);

		zhuanfa_tv = (TextView) findViewById(R.id.zhuanfa_tv);
		zhuanfa_tv.setOnClickListener(this);

		shouyin_tv = (TextView) findViewById(R.id.shouyin_tv);
		shouyin_tv.setOnClickListener(this);

		// The video popup is inflated once and reused on each video tap. A tap anywhere on it
		// removes the dialog.
		pop_shipin = mInflater.inflate(R.layout.pop_shipin, null);
		pop_shipin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(pop_shipin);
			}
		});
		videoController = (JCVideoPlayer) pop_shipin
				.findViewById(R.id.videocontroller);

		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);

		// Runs last, once all views exist.
		goLoadData();
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void goLoadData() {
		super.goLoadData();
		// A false return from get takes the same no-network path as a failed request.
		boolean result = KuwoRestClient.get(UrlUtils.getSeller(shop_id,
				securityKey), this, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// If parsing throws JSONException, or seller or its list is null, no view is
				// changed and selleBean stays null.
				sellerParser = new SellerParser();
				try {
					seller = sellerParser.parseJSON(content);
					if (seller != null) {
						selleBean = seller.getList();
						if (selleBean != null) {
							isShouCang = selleBean.getAtten_status();
							shop_nameString = selleBean.getCompany();
							deString = selleBean.getDes();
							mobileString = selleBean.getTelphone();

							if (shop_nameString != null
									&& shop_nameString.length() > 0) {
								shop_name_tv.setText(shop_nameString);
							}
							read_num_tv.setText(selleBean.getRead_num() + "次播放");

							if (deString != null && deString.length() > 0) {
								des_tv.setText(deString);
							}

							// The intro section is shown only when getIntro_new returns a
							// non-empty string; an empty string hides the whole section.
							if (!selleBean.getIntro_new().equalsIgnoreCase("")) {
								intro_new_tv.setText(selleBean.getIntro_new());
								intro_lin.setVisibility(View.VISIBLE);
							} else {
								intro_lin.setVisibility(View.GONE);
							}

							// The banner receives whatever the three image getters return, in the
							// order a, b, c, so banner position 0 is imga.
							mImageUrl.add(selleBean.getImga());
							mImageUrl.add(selleBean.getImgb());
							mImageUrl.add(selleBean.getImgc());

							fousImageUrl.add(selleBean.getImga());
							fousImageUrl.add(selleBean.getImgb());
							fousImageUrl.add(selleBean.getImgc());

							imageLoader.displayImage(
									selleBean.getThumb_logo(), user_logo_civ);
							mAdView.setImageResources(mImageUrl,
									mAdCycleViewListener);

							// Turns atten_status into the icon. For example, atten_status 1 posts
							// what 1, which shows the favorited icon.
							Message msgMessage = new Message();
							if (isShouCang == 0) {
								msgMessage.what = 0;
								handler.sendMessage(msgMessage);
							} else if (isShouCang == 1) {
								msgMessage.what = 1;
								handler.sendMessage(msgMessage);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				whenNonet();
			}
		});
		if (!result) {
			whenNonet();
		}
	}

	/**
	 * 图片监听
	 */
	private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {

		// The tapped banner position becomes the start page in the photo browser. It lines up with
		// fousImageUrl because both lists were filled in the same order.
		@Override
		public void onImageClick(int position, View imageView) {

			Bundle bundle = new Bundle();
			bundle.putInt("page", position);
			bundle.putStringArrayList("picList", fousImageUrl);
			JumperUtils.JumpTo(DetailShop.this, MyPhotoBroserActivity.class,
					bundle);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			imageLoader.displayImage(imageURL, imageView, options);
		}

	};

	/**
	 * 收藏商铺
	 */
	private void doShouCang() {

		// With isShouCang 0 the request is "add", with 1 it is "del". For example, 0 sends add; on
		// success isShouCang becomes 1 and what 1 shows the favorited icon.
		String urlString = "";
		if (isShouCang == 0) {
			urlString = UrlUtils.ShouCang(shop_id, "add", securityKey);
		} else if (isShouCang == 1) {
			urlString = UrlUtils.ShouCang(shop_id, "del", securityKey);
		}

		KuwoRestClient.get(urlString, this, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				try {
					JSONObject jsObject = new JSONObject(content);
					// The server message is toasted whatever the result. If the "message" key is
					// missing, getString throws, and neither the state nor the icon flips.
					String msgString = jsObject.getString("message");

					ToastUtils.makeTextLong(getApplicationContext(), msgString);

					Message msgMessage = new Message();
					if (isShouCang == 0) {
						msgMessage.what = 1;
						isShouCang = 1;
						handler.sendMessage(msgMessage);
					} else if (isShouCang == 1) {
						msgMessage.what = 0;
						isShouCang = 0;
						handler.sendMessage(msgMessage);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.favorite_tv:

			// This check uses the securityKey read in initView, while the recruitment, cashier and
			// red-packet branches use OkitApplication.securityKey.
			if (securityKey != null && securityKey.length() > 0) {
				doShouCang();
			} else {
				ToastUtils.makeTextLong(getApplicationContext(), "请先登录");
			}

			break;

		case R.id.des_tv:

			// The stored city name is sent as the region parameter of the directions request.
			String regionString = PubSharedPreferences.getUserValue(
					getApplicationContext(), "CITY_NAME", "String");

			boolean check = CommonUtils.isAppInstalled(
					getApplicationContext(), "com.baidu.BaiduMap");

			// If Baidu Map is installed, an intent URI is built for its app scheme. Otherwise the
			// same route opens as an HTML page in a browser. Both read selleBean, so before the
			// seller data has loaded the tap does nothing.
			if (selleBean == null) {
				break;
			}
			if (check) {
				Intent intent = new Intent();

				try {
					intent = Intent
							.getIntent("intent://map/direction?origin=latlng:"
									+ OkitApplication.latitude
									+ ","
									+ OkitApplication.lontitude
									+ "|name:当前位置&destination=latlng:"
									+ selleBean.getWd()
									+ ","
									+ selleBean.getJd()
									+ "|name:"
									+ selleBean.getCompany()
									+ "&mode=driving&region="
									+ regionString
									+ "&src=示例公司|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
					startActivity(intent); // 启动调用
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}

			} else {

				// output=html asks the web directions service for a page the browser can show.
				Uri uri = Uri.parse("http://api.map.baidu.com/direction?"
						+ "origin=latlng:" + OkitApplication.latitude + ","
						+ OkitApplication.lontitude + "|name:当前位置"
						+ "&destination=latlng:" + selleBean.getWd() + ","
						+ selleBean.getJd() + "|name:" + selleBean.getCompany()
						+ "&mode=driving" + "&region=" + regionString
						+ "&output=html"
						+ "&src=示例公司|示例应用");

				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				Log.e("", uri.toString());
			}

			break;

		case R.id.zhaopin_tv:// 招聘

			// Only a non-empty application security key lets the user open the recruitment screen;
			// otherwise a login prompt is toasted.
			if (!OkitApplication.securityKey.equalsIgnoreCase("")) {
				Bundle bundle = new Bundle();
				bundle.putString("shopid", shop_id);
				JumperUtils.JumpTo(DetailShop.this,
						A14_DetailShop_ZhaopinAct.class, bundle);
			} else {
				ToastUtils.makeTextLong(DetailShop.this, "请登录后再进行相关操作");
			}

			break;
		case R.id.fanli_tv:// 购物返利

			// The rebate popup needs the loaded seller and is anchored to the banner. Before load
			// the tap does nothing.
			if (selleBean != null) {
				AddPopWindow addPopWindow = new AddPopWindow(DetailShop.this,
						selleBean);
				addPopWindow.showPopupWindow(mAdView);
			}

			break;
		case R.id.zhuanfa_tv:// 转发赚钱
			if (selleBean != null) {
				// The extra "ss" argument selects a different AddPopWindow constructor. Its
				// get_task_btn opens sharing, and only a completed share calls GetJifenByZhuanfa
				// to request credit.
				AddPopWindow addPopWindow = new AddPopWindow(DetailShop.this,
						selleBean, "ss");

				Button btnButton = (Button) addPopWindow.getContentView()
						.findViewById(R.id.get_task_btn);
				btnButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						ShareControllerByShareSDK sc = new ShareControllerByShareSDK();

						sc.showShareHide(DetailShop.this, "快来领取"
								+ selleBean.getCompany() + "的现金红包",
								selleBean.getContent(), null,
								selleBean.getLogo(), selleBean.getUrl(),
								new PlatformActionListener() {

									@Override
									public void onError(Platform platform,
											int errorCode, Throwable throwable) {
										ToastUtils
												.makeTextShort(
														getApplicationContext(),
														"分享失败");
									}

									@Override
									public void onComplete(Platform platform,
											int action,
											HashMap<String, Object> data) {

										ToastUtils.makeTextShort(
												getApplicationContext(), "分享成功");
										GetJifenByZhuanfa();
									}

									@Override
									public void onCancel(Platform platform,
											int action) {
										ToastUtils.makeTextShort(
												getApplicationContext(),
												"取消分享");
									}
								});
					}
				});
				addPopWindow.showPopupWindow(mAdView);
			}

			break;
		case R.id.shouyin_tv:
			if (!OkitApplication.securityKey.equalsIgnoreCase("")) {
				Bundle bundle = new Bundle();
				bundle.putString("TITLE", title);
				bundle.putString("SHOPID", shop_id);
				// selleBean is passed as is, so it is null if the seller has not loaded yet.
				bundle.putSerializable("SellerBean", selleBean);
				JumperUtils.JumpTo(DetailShop.this, A08_ShouMoneyAct.class,
						bundle);
			} else {
				ToastUtils.makeTextLong(DetailShop.this, "请登录后再进行相关操作");
			}

			break;
		case R.id.call_mobile:// 拨打电话

			if (mobileString != null && mobileString.length() > 0) {
				// ACTION_CALL dials the number directly instead of opening the dialer, which needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + mobileString));
				startActivity(intent);
			} else {
				ToastUtils.makeTextLong(DetailShop.this, "暂无商家号码");
			}

			break;

		case R.id.shipin_tv:

			// Before the seller data has loaded, or when getVideo() is an empty string (no video),
			// nothing happens. The player is set up after the dialog is shown, and then started by
			// clicking its start button in code.
			if (selleBean != null && !selleBean.getVideo().equalsIgnoreCase("")) {
				AbDialogUtil.showFragment(pop_shipin);

				videoController.setIfShowTitle(true);
				JCVideoPlayer
						.setThumbImageViewScalType(ImageView.ScaleType.FIT_XY);
				videoController.setUp(selleBean.getVideo(),
						selleBean.getVideo_pic(), selleBean.getCompany(), true);

				videoController.ivStart.performClick();

			}

			break;
		case R.id.hongbao_tv:// 领取红包

			if (!OkitApplication.securityKey.equalsIgnoreCase("")) {
				getHongbao();
			} else {
				ToastUtils.makeTextLong(DetailShop.this, "请登录后再进行相关操作");
			}
			break;

		case R.id.sixin_tv:

			String target = uid;
			// Opens an IM chat with the UID passed in the launching intent.
			Intent intent = loginHelper.getIMKit().getChattingActivityIntent(
					target);

			startActivity(intent);

			break;
		}
	}

	private View hb_status1;
	private ImageView dashang_btn_cancle;

	/**
	 * 领取红包
	 */
	private void getHongbao() {
		// Shows a progress dialog when the request starts. Both success and failure dismiss it
		// before anything else.
		KuwoRestClient.get(UrlUtils.getRed(shop_id,
				OkitApplication.securityKey), DetailShop.this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						dismissProgressDialog();

						Hongbao hb;
						try {
							hb = JSON.parseObject(content, Hongbao.class);
						} catch (com.alibaba.fastjson.JSONException e) {
							// An answer that is not JSON ends as onFailure does: the dialog is closed.
							e.printStackTrace();
							return;
						}
						// A status of 0 or below shows no dialog. Status 1 uses the layout with
						// chance, amount and message, status 2 shows only the chance, and status 3
						// shows only the cancel button.
						if (hb.getStatus() > 0) {
							HB_Bean seller_hb = hb.getList();

							switch (hb.getStatus()) {
							case 1:

								hb_status1 = mInflater.inflate(
										R.layout.pop_hb_status1, null);
								dashang_btn_cancle = (ImageView) hb_status1
										.findViewById(R.id.dashang_btn_cancle);
								dashang_btn_cancle
										.setOnClickListener(dashangLinstener);

								chance_tv = (TextView) hb_status1
										.findViewById(R.id.chance_tv);
								chance_tv.setText("您的获奖概率：" + seller_hb.getChance()
										+ "%");

								tv_money = (TextView) hb_status1
										.findViewById(R.id.tv_money);
								// The amount is divided by 10.0 before it is shown. For example,
								// getMoney() returning 25 displays "2.5".
								tv_money.setText("" + seller_hb.getMoney() / 10.0);

								msg_tv = (TextView) hb_status1
										.findViewById(R.id.msg_tv);
								msg_tv.setText(hb.getMessage());

								break;

							case 2:

								hb_status1 = mInflater.inflate(
										R.layout.pop_hb_status2, null);
								dashang_btn_cancle = (ImageView) hb_status1
										.findViewById(R.id.dashang_btn_cancle);
								dashang_btn_cancle
										.setOnClickListener(dashangLinstener);

								chance_tv = (TextView) hb_status1
										.findViewById(R.id.chance_tv);
								chance_tv.setText("您的获奖概率：" + seller_hb.getChance()
										+ "%");

								break;
							case 3:

								hb_status1 = mInflater.inflate(
										R.layout.pop_hb_status3, null);
								dashang_btn_cancle = (ImageView) hb_status1
										.findViewById(R.id.dashang_btn_cancle);
								dashang_btn_cancle
										.setOnClickListener(dashangLinstener);

								break;
							}

							AbDialogUtil.showFragment(hb_status1);
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Shared by all three red-packet layouts. It removes whichever one hb_status1 last pointed to.
	 */
	OnClickListener dashangLinstener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dashang_btn_cancle:// 取消按钮
				AbDialogUtil.removeDialog(hb_status1);
				break;
			}
		}
	};

	/**
	 * 转发赚钱积分
	 */
	private void GetJifenByZhuanfa() {

		// Requests credit after a completed share. The server message is always toasted, and a
		// non-zero status stores credit7 from the nested list as the JIFEN preference.
		KuwoRestClient.get(UrlUtils.getZhuanfaNew(shop_id,
				OkitApplication.securityKey), DetailShop.this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject json = new JSONObject(content);
							ToastUtils
									.makeTextLong(getApplicationContext(),
											json.getString("message"));

							int status = json.getInt("status");
							if (status != 0) {
								// "list" is read as a string and parsed again as JSON. A missing
								// key or a non-object value throws, is caught, and nothing is
								// stored.
								String listString = json.getString("list");
								JSONObject liJsonObject = new JSONObject(
										listString);

								PubSharedPreferences.setUserValue(
										OkitApplication.context,
										"JIFEN",
										liJsonObject.getString("credit7"),
										"String");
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

	/**
	 * Reassigned each time getHongbao inflates a status layout; they point into the latest dialog
	 * only.
	 */
	private TextView msg_tv, chance_tv, tv_money;

	private View pop_shipin;
	private JCVideoPlayer videoController;

	/**
	 * Builds each tab's fragment on first request and caches it in guide01 or guide02, so later
	 * calls return the same instance.
	 */
	public class MyAdapter extends FragmentPagerAdapter {

		String[] _titles;

		public MyAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			_titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return _titles[position];
		}

		@Override
		public int getCount() {
			return _titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;

			switch (position) {
			case 0: {
				if (guide01 == null) {
					guide01 = new DetailShop_product();
					Bundle bundle = new Bundle();
					bundle.putString("uid", uid);
					guide01.setArguments(bundle);
				}
				fragment = guide01;
				break;
			}
			case 1: {
				if (guide02 == null) {
					guide02 = new DetailShop_pingjia();
					Bundle bundle = new Bundle();
					// The review tab receives shop_id under the same "uid" key that the product
					// tab uses for the user id.
					bundle.putString("uid", shop_id);
					guide02.setArguments(bundle);
				}
				fragment = guide02;
			}
				break;
			}

			return fragment;
		}

	}

	private DetailShop_product guide01;
	private DetailShop_pingjia guide02;

	/**
	 * Stops the banner cycle. mAdView was set in onCreate, so it is not null here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isRunning = false;
		mAdView.pushImageCycle();
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdView.startImageCycle();
	}

	@Override
	public void onPause() {
		super.onPause();
		mAdView.pushImageCycle();
	}

}
