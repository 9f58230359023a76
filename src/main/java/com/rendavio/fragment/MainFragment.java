/*
 * Builds the home screen: a header with an image carousel, a marquee and ad text, two forwarding
 * slots, five login-gated entry tiles and a category grid sits above a grid of recommended
 * products that pages in on load-more. onViewCreated calls initView, which inflates and binds the
 * header; initPullToRefreshView then attaches the header and adapter and fires getAllData, whose
 * single response fills every header part and the first product page. Pull-to-refresh repeats
 * getAllData, while load-more asks the recommend endpoint for the next page and appends it.
 * Listbean, two and LightList hold the latest server data, and the click listeners read them at
 * tap time, so each tap acts on whatever the most recent response stored.
 */
package com.rendavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.activity.Qiang.QiangActivity;
import com.rendavio.activity.main.A12_ZhuanfaListAct;
import com.rendavio.activity.main.A15_MainRecruitShopListActNew;
import com.rendavio.activity.main.A16_PropsAct;
import com.rendavio.activity.main.A18_DailyTaskAct;
import com.rendavio.activity.main.CommonShopListActNew;
import com.rendavio.activity.main.DetailShop;
import com.rendavio.activity.main.WebActivity;
import com.rendavio.adapter.Main_Adapter_GV;
import com.rendavio.adapter.ManageShopAdapterNew;
import com.rendavio.base.BaseFragment;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.MainBean;
import com.rendavio.bean.MainFous;
import com.rendavio.bean.MainFousBean;
import com.rendavio.bean.ManageShop;
import com.rendavio.bean.ManageShopBean;
import com.rendavio.bean.MyShopBean;
import com.rendavio.bean.ZhuanFa_Two;
import com.rendavio.parser.ManageShopParser;
import com.rendavio.parser.ZhuanFaParser;
import com.rendavio.util.AlwaysMarqueeTextView;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ShareControllerByShareSDK;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.GridViewWithHeaderAndFooter;
import com.rendavio.widget.ImageCycleView;
import com.rendavio.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainFragment extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Shared image loader, obtained in initView and used both for the forwarding logos and for the
	 * carousel images.
	 */
	ImageLoader imageLoader;
	private GridViewWithHeaderAndFooter mListView;
	private ZhuanFaParser zhuanFaParser;
	/**
	 * Forwarding shops from the latest getAllData or getZhuanFaData response;
	 * zhuanfaonClickListener reads entries 0 and 1 from it when a slot is tapped.
	 */
	private ZhuanFa_Two two;

	private View rootView;
	/**
	 * Header inflated in initView and added to mListView; every header widget is looked up inside
	 * it rather than in rootView.
	 */
	private View topView;

	private Main_Adapter_GV menu_adapter;
	private GridView gv_img;

	private ImageCycleView mAdView;
	/**
	 * Carousel picture URLs, rebuilt in getAllData from the same lunbo list stored in LightList,
	 * in the same order, so a carousel position indexes both.
	 */
	private ArrayList<String> mImageUrl = new ArrayList<String>();

	/**
	 * Carousel entries with their url, type, info and pic; mAdCycleViewListener looks up the
	 * tapped position here.
	 */
	private MainFous LightList;
	protected int lastPosition;
	private boolean isRunning = false;
	private MainBean mainBean;
	private TextView shop_name_s;
	private TextView red_ad;

	private AlwaysMarqueeTextView tv_dongtai;
	private View zhuanfaView;
	private TextView zhuanfa_btn_1, zhuanfa_btn_2;
	private ImageView zhuanfa_iv_1, zhuanfa_iv_2;
	private TextView zhuanfa_tv_name_1, zhuanfa_tv_name_2,
			zhuanfa_rebate_ratio_tv_1, zhuanfa_rebate_ratio_tv_2,
			zhuanfa_rebate_num_tv_1, zhuanfa_rebate_num_tv_2,
			zhuanfa_tv_zhekou_1, zhuanfa_tv_zhekou_2,
			zhuanfa_zhuanfa_money_tv_1, zhuanfa_zhuanfa_money_tv_2;
	private LinearLayout zhuanfatask_rl;
	private LinearLayout recruitshop_rl;
	private LinearLayout daoju_rl;
	private LinearLayout dailytask_rl;
	private LinearLayout qiangshop_rl;
	private String city_id = "";

	/**
	 * Page of recommended products last requested. getAllData sets it to 1 when it receives
	 * products, and loadMoreTask raises it before its request and lowers it again when the request
	 * fails.
	 */
	private int currentPage = 1;
	private ManageShopParser parser;
	private ManageShop dynamic;
	private ManageShopAdapterNew adapter;
	/**
	 * Passed to the product adapter in initPullToRefreshView and never reassigned; the code
	 * changes it only in place, with clear and addAll followed by notifyDataSetChanged, and the
	 * click handlers index into it by position.
	 */
	private ArrayList<ManageShopBean> Listbean = new ArrayList<ManageShopBean>();

	/**
	 * Opens DetailShop for the product whose Listbean index is stored as an Integer tag on the
	 * tapped view; a tag of another type would throw ClassCastException. It sends the creator's
	 * user id, the company and the shop id under UID, TITLE and SHOPID, the same keys the grid
	 * item click uses.
	 */
	ManageShopAdapterNew.JumpBrowserPhotoListener jumpBrowserPhotoListener = new ManageShopAdapterNew.JumpBrowserPhotoListener() {

		@Override
		public void onJumpBrowserPhotoListener(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("UID", Listbean.get((Integer) v.getTag())
					.getCreated_userid());
			bundle.putString("TITLE", Listbean.get((Integer) v.getTag())
					.getCompany());
			bundle.putString("SHOPID", Listbean.get((Integer) v.getTag())
					.getShop_id());

			JumperUtils
					.JumpTo(getActivity(), DetailShop.class, bundle);
		}
	};

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's own root layout params are not applied at this
		// point; the view is kept in rootView for the later lookups.
		rootView = inflater.inflate(R.layout.main_fragment_rootview_layout, null);
		return rootView;
	}

	/**
	 * Wires the product grid: it builds the adapter over Listbean, adds topView as the header
	 * before setting the adapter, installs the item click handler and then starts the first load
	 * through getAllData.
	 */
	private void initPullToRefreshView() {
		mListView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.mListView);
		adapter = new ManageShopAdapterNew(getActivity(), Listbean,
				jumpBrowserPhotoListener);
		// The header takes up grid positions, which is why the item click below subtracts the
		// header cells before indexing Listbean.
		mListView.addHeaderView(topView, null, false);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each header fills a full row of columns, so the header cells are headers times
				// columns. With one header and two columns, tapped position 2 becomes Listbean
				// index 0.
				position -= mListView.getHeaderViewCount() * mListView.getNumColumns();
				Bundle bundle = new Bundle();
				bundle.putString("UID", Listbean.get(position)
						.getCreated_userid());
				bundle.putString("TITLE", Listbean.get(position).getCompany());
				bundle.putString("SHOPID", Listbean.get(position).getShop_id());

				JumperUtils.JumpTo(
						getActivity(), DetailShop.class, bundle);
			}
		});
		// 首次加载
		getAllData();

	}

	/**
	 * Fetches the next recommend-product page for OkitApplication.city_id and the current
	 * securityKey and appends it to Listbean. currentPage is raised before the request so that the
	 * URL carries the new number: after page 1 the request asks for page 2, and a network failure
	 * puts the counter back to 1, so the next load-more asks for page 2 again.
	 */
	private void loadMoreTask() {

		// 数据
		currentPage = currentPage + 1;
		KuwoRestClient.get(
				UrlUtils.get_recommend_product(OkitApplication.city_id, ""
						+ currentPage, OkitApplication.securityKey),
				getActivity(), new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						parser = new ManageShopParser();
						try {
							dynamic = parser.parseJSON(content);
							if (dynamic != null) {

								ArrayList<ManageShopBean> newListbean = dynamic
										.getList();

								// An empty or missing list only shows the no-more-data toast and
								// leaves Listbean as it was.
								if (newListbean != null
										&& newListbean.size() > 0) {
									Listbean.addAll(newListbean);
									adapter.notifyDataSetChanged();
									// Empties only the temporary parsed list after its items have
									// been added to Listbean.
									newListbean.clear();
								} else {
									ToastUtils.makeTextLong(getActivity(),
											"没有更多数据了~");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// An answer that is not JSON steps the page back, as onFailure does.
							currentPage = currentPage - 1;
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						currentPage = currentPage - 1;
					}
				});
	}

	/**
	 * Loads the whole home page for the stored city_id in one request and pushes it into the
	 * screen: marquee and ad texts, the carousel, the two forwarding slots, the first product page
	 * and the category grid. It runs on the first load and on every pull-to-refresh. A parse
	 * failure returns before any view is touched.
	 */
	private void getAllData() {
		KuwoRestClient.get(UrlUtils.getAllData(city_id),
				getActivity(), new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							mainBean = JSON.parseObject(content, MainBean.class);
						} catch (com.alibaba.fastjson.JSONException e) {
							// An answer that is not JSON is left as a failed request.
							e.printStackTrace();
							return;
						}

						if (mainBean != null) {

							/** 动态通知 */
							tv_dongtai.setText(mainBean.getInfo());
							red_ad.setText(mainBean.getRed_ad());
							shop_name_s.setText(mainBean.getShop_name());

							// Clears and refills the URL list and replaces LightList from the same
							// lunbo list, keeping both in one order so that a carousel click
							// position picks the matching entry.
							mImageUrl.clear();
							LightList = new MainFous();
							LightList.setList(mainBean.getLunbo());

							for (int i = 0; i < mainBean.getLunbo().size(); i++) {
								mImageUrl.add(mainBean.getLunbo().get(i)
										.getPic());
							}
							// Gives the URLs to the carousel together with mAdCycleViewListener,
							// which loads each image and handles taps.
							mAdView.setImageResources(mImageUrl,
									mAdCycleViewListener);

							/** 转发 */
							two = new ZhuanFa_Two();
							// Wraps this response's shops in a fresh ZhuanFa_Two so that the click
							// listener sees them. The filling below handles one or two shops; with
							// more than two, neither branch runs and the slots keep their previous
							// content.
							two.setList(mainBean.getShops());

							if (two != null && two.getList().size() > 0) {
								// One shop: slot 1 shows it and its image gets the click listener.
								// Slot 2 gets an empty image URL, the fixed placeholder name and
								// zeroed figures, and no listener is set on its image here.
								if (two.getList().size() == 1) {
									// 第一块转发有效
									zhuanfa_iv_1
											.setOnClickListener(zhuanfaonClickListener);
									imageLoader.displayImage(two.getList()
											.get(0).getSeller().getLogo(),
											zhuanfa_iv_1,
											OkitApplication.options_def);
									zhuanfa_tv_name_1.setText(two.getList()
											.get(0).getShop_name());

									// 第二块转发无效
									imageLoader
											.displayImage(
													"",
													zhuanfa_iv_2,
													OkitApplication.options_def);
									zhuanfa_tv_name_2.setText("示例科技");

									if (two.getList().get(0).getRebate_ratio() != null
											&& !two.getList().get(0)
													.getRebate_ratio()
													.equalsIgnoreCase("")) {
										zhuanfa_rebate_ratio_tv_1
												.setText("返现比例:"
														+ two.getList()
																.get(0)
																.getRebate_ratio()
														+ "%");
										// Discount in 折 is (100 - ratio) computed as an int, then
										// cast to double and divided by 10; a ratio of "15" gives
										// 85 / 10 = 8.5, shown as "8.5折". The ratio must be an
										// integer string for parseInt.
										zhuanfa_tv_zhekou_1.setText(""
												+ (double) (100 - Integer
														.parseInt(two.getList()
																.get(0)
																.getRebate_ratio())) / 10
												+ "折");
									}
									zhuanfa_tv_zhekou_2.setText("0折");

									zhuanfa_rebate_ratio_tv_2.setText("返现比例:0%");

									if (two.getList().get(0).getRebate_num() != null
											&& !two.getList().get(0)
													.getRebate_num()
													.equalsIgnoreCase("")) {
										zhuanfa_rebate_num_tv_1
												.setText("返现积分:"
														+ two.getList().get(0)
																.getRebate_num()
														+ "积分");
									}
									if (two.getList().get(0).getZhuanfa_money() != null
											&& !two.getList().get(0)
													.getZhuanfa_money()
													.equalsIgnoreCase("")) {
										// Promotion fee is the integer value cast to double and
										// divided by 10, so "25" shows as "推广(次): ¥ 2.5" and "30"
										// as "¥ 3.0".
										zhuanfa_zhuanfa_money_tv_1
												.setText("推广(次): ¥ "
														+ (double) Integer
																.parseInt(two
																		.getList()
																		.get(0)
																		.getZhuanfa_money()) / 10);
									}
									zhuanfa_zhuanfa_money_tv_2.setText("推广(次): ¥ 0");
									zhuanfa_rebate_num_tv_2.setText("返现积分:0积分");

								} else if (two.getList().size() == 2) {
									// 两块转发都有效
									zhuanfa_iv_1
											.setOnClickListener(zhuanfaonClickListener);
									// Two shops: both images get the click listener, and each
									// slot's figures come from its own entry, each guarded by its
									// own null-or-empty check, so a missing field leaves that text
									// as it was.
									zhuanfa_iv_2
											.setOnClickListener(zhuanfaonClickListener);
									imageLoader.displayImage(two.getList()
											.get(0).getSeller().getLogo(),
											zhuanfa_iv_1,
											OkitApplication.options_def);
									zhuanfa_tv_name_1.setText(two.getList()
											.get(0).getShop_name());

									imageLoader.displayImage(two.getList()
											.get(1).getSeller().getLogo(),
											zhuanfa_iv_2,
											OkitApplication.options_def);
									zhuanfa_tv_name_2.setText(two.getList()
											.get(1).getShop_name());

									if (two.getList().get(0).getRebate_ratio() != null
											&& !two.getList().get(0)
													.getRebate_ratio()
													.equalsIgnoreCase("")) {
										zhuanfa_rebate_ratio_tv_1
												.setText("返现比例:"
														+ two.getList()
																.get(0)
																.getRebate_ratio()
														+ "%");

										zhuanfa_tv_zhekou_1.setText(""
												+ (double) (100 - Integer
														.parseInt(two.getList()
																.get(0)
																.getRebate_ratio())) / 10
												+ "折");

									}

									if (two.getList().get(1).getRebate_ratio() != null
											&& !two.getList().get(1)
													.getRebate_ratio()
													.equalsIgnoreCase("")) {
										// Slot 2 uses the same discount formula as slot 1; a ratio
										// of "20" gives 80 / 10 = 8.0折.
										zhuanfa_tv_zhekou_2.setText(""
												+ (double) (100 - Integer
														.parseInt(two.getList()
																.get(1)
																.getRebate_ratio())) / 10
												+ "折");
										zhuanfa_rebate_ratio_tv_2
												.setText("返现比例:"
														+ two.getList()
																.get(1)
																.getRebate_ratio()
														+ "%");
									}

									if (two.getList().get(0).getRebate_num() != null
											&& !two.getList().get(0)
													.getRebate_num()
													.equalsIgnoreCase("")) {
										zhuanfa_rebate_num_tv_1
												.setText("返现积分:"
														+ two.getList().get(0)
																.getRebate_num()
														+ "积分");
									}

									if (two.getList().get(1).getRebate_num() != null
											&& !two.getList().get(1)
													.getRebate_num()
													.equalsIgnoreCase("")) {
										zhuanfa_rebate_num_tv_2
												.setText("返现积分:"
														+ two.getList().get(1)
																.getRebate_num()
														+ "积分");
									}

									if (two.getList().get(0).getZhuanfa_money() != null
											&& !two.getList().get(0)
													.getZhuanfa_money()
													.equalsIgnoreCase("")) {
										zhuanfa_zhuanfa_money_tv_1
												.setText("推广(次): ¥ "
														+ (double) Integer
																.parseInt(two
																		.getList()
																		.get(0)
																		.getZhuanfa_money()) / 10);
									}
									if (two.getList().get(1).getZhuanfa_money() != null
											&& !two.getList().get(1)
													.getZhuanfa_money()
													.equalsIgnoreCase("")) {
										zhuanfa_zhuanfa_money_tv_2
												.setText("推广(次): ¥ "
														+ (double) Integer
																.parseInt(two
																		.getList()
																		.get(1)
																		.getZhuanfa_money()) / 10);
									}
								}
							} else {
								// No shops: both slots fall back to an empty image URL, the
								// placeholder name and zero figures. Listeners attached by an
								// earlier response stay on the images, but those taps then do
								// nothing because the list in two is empty.
								imageLoader.displayImage("", zhuanfa_iv_1,
										OkitApplication.options_def);
								zhuanfa_tv_name_1.setText("示例科技");
								imageLoader.displayImage("", zhuanfa_iv_2,
										OkitApplication.options_def);
								zhuanfa_tv_name_2.setText("示例科技");

								zhuanfa_rebate_ratio_tv_1.setText("返现比例:0%");

								zhuanfa_rebate_ratio_tv_2.setText("返现比例:0%");

								zhuanfa_tv_zhekou_1.setText("0折");
								zhuanfa_tv_zhekou_2.setText("0折");

								zhuanfa_rebate_num_tv_1.setText("返现积分:0积分");
								zhuanfa_rebate_num_tv_2.setText("返现积分:0积分");

								zhuanfa_zhuanfa_money_tv_1.setText("推广(次): ¥ 0");
								zhuanfa_zhuanfa_money_tv_2.setText("推广(次): ¥ 0");
							}

							/** 推荐产品 */
							ArrayList<ManageShopBean> newListbean = mainBean
									.getProducts();
							// Only a non-empty products list replaces the grid; an empty or
							// missing one leaves the current Listbean on screen.
							if (newListbean != null && newListbean.size() > 0) {
								// Page 1 replaces the list, so load-more goes on from page 2.
								currentPage = 1;
								Listbean.clear();
								Listbean.addAll(newListbean);
								adapter.notifyDataSetChanged();
								newListbean.clear();
							}

							// The empty state is shown only when the grid holds nothing at all
							// after this response.
							if (Listbean.size() == 0) {
								whenNoContent("暂无推荐产品");
							}

							/** category */
							if (mainBean.getCategory().size() != 0) {

								// The category adapter is built once, on the first response that
								// has categories, and that is also when gv_img is made visible;
								// later responses only call notifyDataSetChanged on the existing
								// adapter.
								if (menu_adapter == null) {
									gv_img.setVisibility(View.VISIBLE);
									menu_adapter = new Main_Adapter_GV(
											OkitApplication.context, mainBean
													.getCategory(),
											getActivity());
									gv_img.setAdapter(menu_adapter);
								} else {
									menu_adapter.notifyDataSetChanged();
								}
							}

						}

					}

					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});

	}

	/**
	 * Reloads page 1 of the recommended products on its own, behind a progress dialog, and
	 * replaces Listbean when that page has items. Unlike loadMoreTask, it shows the no-network
	 * view on failure. The boolean returned by KuwoRestClient.get is checked after the call, and
	 * when it is false the dialog is dismissed and the no-network view appears at once.
	 */
	private void refreshTask() {
		// 数据
		currentPage = 1;
		boolean result = KuwoRestClient.get(
				UrlUtils.get_recommend_product(OkitApplication.city_id, ""
						+ currentPage, OkitApplication.securityKey),
				getActivity(), new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						// The dialog opened here is dismissed in onSuccess, in onFailure or by the
						// false-result check below.
						ShowDialog();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// Clears any error view and the dialog before parsing, so a parse error
						// still takes the screen out of the loading state.
						whenLoadSuccess();
						DismissDialog();
						parser = new ManageShopParser();
						try {
							dynamic = parser.parseJSON(content);
							if (dynamic != null) {

								ArrayList<ManageShopBean> newListbean = dynamic
										.getList();

								if (newListbean != null
										&& newListbean.size() > 0) {
									Listbean.clear();
									Listbean.addAll(newListbean);
									adapter.notifyDataSetChanged();
									newListbean.clear();
								}

								if (Listbean.size() == 0) {
									whenNoContent("暂无推荐产品");
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						DismissDialog();
						whenNonet();
					}
				});
		if (!result) {
			DismissDialog();
			whenNonet();
		}
	}

	/**
	 * Inflates the header, reads the stored city, binds every header widget and its click handler,
	 * and only then calls initPullToRefreshView, because the callback of its getAllData request
	 * writes into these widgets. The five entry tiles route to this fragment's onClick, and the
	 * forwarding buttons and images route to zhuanfaonClickListener.
	 */
	private void initView() {
		topView = LayoutInflater.from(getActivity()).inflate(
				R.layout.a01_main_fragment, null);
		imageLoader = ImageLoader.getInstance();
		isRunning = true;
		// The city is read once, here, so a city stored later does not reach getAllData or
		// getZhuanFaData until initView runs again.
		city_id = PubSharedPreferences.getUserValue(getActivity(), "CITY_ID",
				"String");
		// Falls back to city "4" when no city is stored. getAllData and getZhuanFaData read this
		// field; the paging calls use OkitApplication.city_id instead.
		if (city_id == null || city_id.equalsIgnoreCase("")) {
			city_id = "4";
		}

		mAdView = (ImageCycleView) topView.findViewById(R.id.viewpager);
		gv_img = (GridView) topView.findViewById(R.id.gv_img);

		zhuanfaView = topView.findViewById(R.id.zhuanfa_layout);
		// 按钮
		zhuanfa_btn_1 = (TextView) zhuanfaView
				.findViewById(R.id.zhuanfa_btn_1);
		zhuanfa_btn_2 = (TextView) zhuanfaView
				.findViewById(R.id.zhuanfa_btn_2);
		// Both share buttons get their listener whether or not data has arrived;
		// zhuanfaonClickListener checks the size of two first, so a tap before any data arrives
		// does nothing.
		zhuanfa_btn_1.setOnClickListener(zhuanfaonClickListener);
		zhuanfa_btn_2.setOnClickListener(zhuanfaonClickListener);
		// 图像
		zhuanfa_iv_1 = (ImageView) zhuanfaView.findViewById(R.id.zhuanfa_iv_1);
		zhuanfa_iv_2 = (ImageView) zhuanfaView.findViewById(R.id.zhuanfa_iv_2);
		// 店铺名字
		zhuanfa_tv_name_1 = (TextView) zhuanfaView
				.findViewById(R.id.zhuanfa_tv_name_1);
		zhuanfa_tv_name_2 = (TextView) zhuanfaView
				.findViewById(R.id.zhuanfa_tv_name_2);
		// 返现比例
		zhuanfa_rebate_ratio_tv_1 = (TextView) zhuanfaView
				.findViewById(R.id.zhuanfa_rebate_ratio_tv_1);
		zhuanfa_rebate_ratio_tv_2 = (TextView) zhuanfaView
				.findViewById(R.id.zhuanfa_rebate_ratio_tv_2);
		zhuanfa_rebate_num_tv_1 = (TextView) zhuanfaView
				.findViewById(R.id.zhuanfa_rebate_num_tv_1);
		zhuanfa_rebate_num_tv_2 = (TextView) zhuanfaView
				.findViewById(R.id.zhuanfa_rebate_num_tv_2);
		zhuanfa_tv_zhekou_1 = (TextView) zhuanfaView
				.findViewById(R.id.zhuanfa_tv_zhekou_1);
		zhuanfa_tv_zhekou_2 = (TextView) zhuanfaView
				.findViewById(R.id.zhuanfa_tv_zhekou_2);
		// 转发
		zhuanfa_zhuanfa_money_tv_1 = (TextView) zhuanfaView
				.findViewById(R.id.zhuanfa_zhuanfa_money_tv_1);
		zhuanfa_zhuanfa_money_tv_2 = (TextView) zhuanfaView
				.findViewById(R.id.zhuanfa_zhuanfa_money_tv_2);
		// 转发任务
		zhuanfatask_rl = (LinearLayout) zhuanfaView
				.findViewById(R.id.zhuanfatask_rl);
		zhuanfatask_rl.setOnClickListener(this);

		// 招募商家
		recruitshop_rl = (LinearLayout) zhuanfaView
				.findViewById(R.id.recruitshop_rl);
		recruitshop_rl.setOnClickListener(this);

		// 道具
		daoju_rl = (LinearLayout) zhuanfaView.findViewById(R.id.daoju_rl);
		daoju_rl.setOnClickListener(this);

		// 日常任务
		dailytask_rl = (LinearLayout) zhuanfaView
				.findViewById(R.id.dailytask_rl);
		dailytask_rl.setOnClickListener(this);

		// 抢商铺
		qiangshop_rl = (LinearLayout) zhuanfaView
				.findViewById(R.id.qiangshop_rl);
		qiangshop_rl.setOnClickListener(this);

		tv_dongtai = (AlwaysMarqueeTextView) topView
				.findViewById(R.id.tv_dongtai);
		shop_name_s = (TextView) topView.findViewById(R.id.shop_name_s);
		red_ad = (TextView) topView.findViewById(R.id.red_ad);

		initPullToRefreshView();
	}

	/**
	 * Reports a completed share of the given shop to the server and shows the server's message as
	 * a toast. With any non-zero status it reads the nested "list" value as a JSON object and
	 * stores its credit7 under JIFEN in the user preferences; a status of 0 only shows the
	 * message. A missing key or a malformed body ends in the JSONException catch, which only logs
	 * it.
	 */
	private void GetJifenByZhuanfa(MyShopBean bean) {

		KuwoRestClient.get(
				UrlUtils.getZhuanfaNew(bean.getShop_id(),
						OkitApplication.securityKey), getActivity(),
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
							ToastUtils.makeTextLong(getActivity(),
									json.getString("message"));
							int status = json.getInt("status");
							if (status != 0) {
								// getString returns the value as JSON text, which is parsed a
								// second time to reach credit7.
								String listString = json.getString("list");
								JSONObject liJsonObject = new JSONObject(
										listString);
								PubSharedPreferences.setUserValue(
										OkitApplication.context, "JIFEN",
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
	 * Reloads only the two forwarding slots for the stored city_id, following the same one-shop,
	 * two-shop and empty rules as the forwarding block in getAllData, and stores the result in two
	 * for the click listener. A body that StringUtil.isGoodJson rejects is ignored, and the slots
	 * keep what they showed.
	 */
	private void getZhuanFaData() {

		KuwoRestClient.get(
				UrlUtils.getZhuanFa_2(city_id),
				getActivity(), new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						// 判断是否是json
						if (StringUtil.isGoodJson(content)) {
							zhuanFaParser = new ZhuanFaParser();
							try {
								// two is replaced as soon as parsing succeeds, before any view is
								// filled, so the click listener already uses the new shops.
								two = zhuanFaParser.parseJSON(content);

								if (two != null && two.getList().size() > 0) {
									// One shop: slot 1 is filled from entry 0. Slot 2 gets the
									// placeholder name, an empty image and zero ratio, discount
									// and points, and its promotion-fee text is not set on this
									// path.
									if (two.getList().size() == 1) {
										// 第一块转发有效
										zhuanfa_iv_1
												.setOnClickListener(zhuanfaonClickListener);
										imageLoader.displayImage(two.getList()
												.get(0).getSeller().getLogo(),
												zhuanfa_iv_1,
												OkitApplication.options_def);
										zhuanfa_tv_name_1.setText(two.getList()
												.get(0).getShop_name());

										// 第二块转发无效
										imageLoader.displayImage("",
												zhuanfa_iv_2,
												OkitApplication.options_def);
										zhuanfa_tv_name_2.setText("示例科技");

										if (two.getList().get(0)
												.getRebate_ratio() != null
												&& !two.getList().get(0)
														.getRebate_ratio()
														.equalsIgnoreCase("")) {
											zhuanfa_rebate_ratio_tv_1
													.setText("返现比例:"
															+ two.getList()
																	.get(0)
																	.getRebate_ratio()
															+ "%");
											// Same discount formula as in getAllData: a ratio of
											// "10" gives (100 - 10) / 10 = 9.0折.
											zhuanfa_tv_zhekou_1
													.setText(""
															+ (double) (100 - Integer
																	.parseInt(two
																			.getList()
																			.get(0)
																			.getRebate_ratio())) / 10
															+ "折");
										}
										zhuanfa_rebate_ratio_tv_2
												.setText("返现比例:0%");

										zhuanfa_tv_zhekou_2.setText("0折");

										if (two.getList().get(0)
												.getRebate_num() != null
												&& !two.getList().get(0)
														.getRebate_num()
														.equalsIgnoreCase("")) {
											zhuanfa_rebate_num_tv_1
													.setText("返现积分:"
															+ two.getList()
																	.get(0)
																	.getRebate_num()
															+ "积分");
										}
										if (two.getList().get(0)
												.getZhuanfa_money() != null
												&& !two.getList().get(0)
														.getZhuanfa_money()
														.equalsIgnoreCase("")) {
											zhuanfa_zhuanfa_money_tv_1
													.setText("推广(次): ¥ "
															+ (double) Integer
																	.parseInt(two
																			.getList()
																			.get(0)
																			.getZhuanfa_money()) / 10);
										}

										zhuanfa_rebate_num_tv_2
												.setText("返现积分:0积分");

									} else if (two.getList().size() == 2) {
										// 两块转发都有效
										zhuanfa_iv_1
												.setOnClickListener(zhuanfaonClickListener);
										// Two shops: each slot is filled from its own entry, and
										// each optional field is shown only when it is non-null
										// and non-empty.
										zhuanfa_iv_2
												.setOnClickListener(zhuanfaonClickListener);
										imageLoader.displayImage(two.getList()
												.get(0).getSeller().getLogo(),
												zhuanfa_iv_1,
												OkitApplication.options_def);
										zhuanfa_tv_name_1.setText(two.getList()
												.get(0).getShop_name());

										imageLoader.displayImage(two.getList()
												.get(1).getSeller().getLogo(),
												zhuanfa_iv_2,
												OkitApplication.options_def);
										zhuanfa_tv_name_2.setText(two.getList()
												.get(1).getShop_name());

										if (two.getList().get(0)
												.getRebate_ratio() != null
												&& !two.getList().get(0)
														.getRebate_ratio()
														.equalsIgnoreCase("")) {
											zhuanfa_rebate_ratio_tv_1
													.setText("返现比例:"
															+ two.getList()
																	.get(0)
																	.getRebate_ratio()
															+ "%");

											zhuanfa_tv_zhekou_1
													.setText(""
															+ (double) (100 - Integer
																	.parseInt(two
																			.getList()
																			.get(0)
																			.getRebate_ratio())) / 10
															+ "折");

										}

										if (two.getList().get(1)
												.getRebate_ratio() != null
												&& !two.getList().get(1)
														.getRebate_ratio()
														.equalsIgnoreCase("")) {
											zhuanfa_tv_zhekou_2
													.setText(""
															+ (double) (100 - Integer
																	.parseInt(two
																			.getList()
																			.get(1)
																			.getRebate_ratio())) / 10
															+ "折");
											zhuanfa_rebate_ratio_tv_2
													.setText("返现比例:"
															+ two.getList()
																	.get(1)
																	.getRebate_ratio()
															+ "%");
										}

										if (two.getList().get(0)
												.getRebate_num() != null
												&& !two.getList().get(0)
														.getRebate_num()
														.equalsIgnoreCase("")) {
											zhuanfa_rebate_num_tv_1
													.setText("返现积分:"
															+ two.getList()
																	.get(0)
																	.getRebate_num()
															+ "积分");
										}

										if (two.getList().get(1)
												.getRebate_num() != null
												&& !two.getList().get(1)
														.getRebate_num()
														.equalsIgnoreCase("")) {
											zhuanfa_rebate_num_tv_2
													.setText("返现积分:"
															+ two.getList()
																	.get(1)
																	.getRebate_num()
															+ "积分");
										}

										if (two.getList().get(0)
												.getZhuanfa_money() != null
												&& !two.getList().get(0)
														.getZhuanfa_money()
														.equalsIgnoreCase("")) {
											zhuanfa_zhuanfa_money_tv_1
													.setText("推广(次): ¥ "
															+ (double) Integer
																	.parseInt(two
																			.getList()
																			.get(0)
																			.getZhuanfa_money()) / 10);
										}
										if (two.getList().get(1)
												.getZhuanfa_money() != null
												&& !two.getList().get(1)
														.getZhuanfa_money()
														.equalsIgnoreCase("")) {
											zhuanfa_zhuanfa_money_tv_2
													.setText("推广(次): ¥ "
															+ (double) Integer
																	.parseInt(two
																			.getList()
																			.get(1)
																			.getZhuanfa_money()) / 10);
										}
									}
								} else {
									// Empty list: both slots go back to placeholders and zeros.
									imageLoader.displayImage("",
											zhuanfa_iv_1,
											OkitApplication.options_def);
									zhuanfa_tv_name_1.setText("示例科技");
									imageLoader.displayImage("",
											zhuanfa_iv_2,
											OkitApplication.options_def);
									zhuanfa_tv_name_2.setText("示例科技");

									zhuanfa_rebate_ratio_tv_1
											.setText("返现比例:0%");

									zhuanfa_rebate_ratio_tv_2
											.setText("返现比例:0%");

									zhuanfa_tv_zhekou_1.setText("0折");
									zhuanfa_tv_zhekou_2.setText("0折");

									zhuanfa_rebate_num_tv_1
											.setText("返现积分:0积分");
									zhuanfa_rebate_num_tv_2
											.setText("返现积分:0积分");

									zhuanfa_zhuanfa_money_tv_1
											.setText("推广(次): ¥ 0");
									zhuanfa_zhuanfa_money_tv_2
											.setText("推广(次): ¥ 0");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * Handles the two forwarding slots. An image tap opens DetailShop for that slot's shop, and a
	 * button tap opens the share sheet with the shop's title, content, logo and url. Slot 1 needs
	 * at least one entry in two and slot 2 at least two, so taps on empty slots do nothing.
	 */
	View.OnClickListener zhuanfaonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundle = null;
			switch (v.getId()) {
			case R.id.zhuanfa_iv_1:
				bundle = new Bundle();
				if (two != null && two.getList().size() > 0) {
					bundle.putString("UID", two.getList().get(0).getUid());
					bundle.putString("TITLE", two.getList().get(0)
							.getShop_name());
					bundle.putString("SHOPID", two.getList().get(0)
							.getShop_id());
					JumperUtils.JumpTo(getActivity(),
							DetailShop.class, bundle);
				}

				break;
			case R.id.zhuanfa_btn_1:
				if (two != null && two.getList().size() > 0) {
					// onComplete reads entry 0 of two at the moment the share finishes, not when
					// it started, and reports that shop through GetJifenByZhuanfa.
					new ShareControllerByShareSDK().showShareHide(getActivity(),
							two.getList().get(0).getTitle(), two.getList().get(0)
									.getContent(), null, two.getList().get(0)
									.getLogo(), two.getList().get(0).getUrl(),
							new PlatformActionListener() {

								@Override
								public void onError(Platform arg0, int arg1,
										Throwable arg2) {
									ToastUtils.makeTextShort(getActivity(),
											"分享失败");
								}

								@Override
								public void onComplete(Platform arg0, int arg1,
										HashMap<String, Object> arg2) {
									ToastUtils.makeTextShort(getActivity(),
											"分享成功");
									GetJifenByZhuanfa(two.getList().get(0));

								}

								@Override
								public void onCancel(Platform arg0, int arg1) {
									ToastUtils.makeTextShort(getActivity(),
											"取消分享");
								}
							});
				}
				break;
			case R.id.zhuanfa_iv_2:
				bundle = new Bundle();
				if (two != null && two.getList().size() > 1) {
					bundle.putString("UID", two.getList().get(1).getUid());
					bundle.putString("TITLE", two.getList().get(1)
							.getShop_name());
					bundle.putString("SHOPID", two.getList().get(1)
							.getShop_id());
					JumperUtils.JumpTo(getActivity(),
							DetailShop.class, bundle);
				}
				break;
			case R.id.zhuanfa_btn_2:
				if (two != null && two.getList().size() > 1) {
					// Same flow for slot 2, which reads entry 1 and reports it on completion.
					new ShareControllerByShareSDK().showShareHide(getActivity(),
							two.getList().get(1).getTitle(), two.getList().get(1)
									.getContent(), null, two.getList().get(1)
									.getLogo(), two.getList().get(1).getUrl(),
							new PlatformActionListener() {

								@Override
								public void onError(Platform arg0, int arg1,
										Throwable arg2) {
									ToastUtils.makeTextShort(getActivity(),
											"分享失败");
								}

								@Override
								public void onComplete(Platform arg0, int arg1,
										HashMap<String, Object> arg2) {
									ToastUtils.makeTextShort(getActivity(),
											"分享成功");
									GetJifenByZhuanfa(two.getList().get(1));

								}

								@Override
								public void onCancel(Platform arg0, int arg1) {
									ToastUtils.makeTextShort(getActivity(),
											"取消分享");
								}
							});
				}
				break;
			}
		}
	};

	/**
	 * Maps each category view id to a CAT_ID and a title and opens CommonShopListActNew with them.
	 * The ids do not follow the view order: 教育 sends 8, 旅游 sends 7 and 服务 sends 6.
	 */
	View.OnClickListener menuOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundle = null;
			switch (v.getId()) {

			case R.id.qiye_id:
				bundle = new Bundle();
				bundle.putString("CAT_ID", "1");
				bundle.putString("TITLE", "企业");
				JumperUtils.JumpTo(getActivity(),
						CommonShopListActNew.class, bundle);

				break;
			case R.id.canting_id:
				bundle = new Bundle();
				bundle.putString("CAT_ID", "2");
				bundle.putString("TITLE", "吃住");
				JumperUtils.JumpTo(getActivity(),
						CommonShopListActNew.class, bundle);

				break;
			case R.id.dichan_id:
				bundle = new Bundle();
				bundle.putString("CAT_ID", "3");
				bundle.putString("TITLE", "地产");
				JumperUtils.JumpTo(getActivity(),
						CommonShopListActNew.class, bundle);

				break;
			case R.id.shangchang_id:
				bundle = new Bundle();
				bundle.putString("CAT_ID", "4");
				bundle.putString("TITLE", "购物");
				JumperUtils.JumpTo(getActivity(),
						CommonShopListActNew.class, bundle);

				break;
			case R.id.yule_id:
				bundle = new Bundle();
				bundle.putString("CAT_ID", "5");
				bundle.putString("TITLE", "娱乐");
				JumperUtils.JumpTo(getActivity(),
						CommonShopListActNew.class, bundle);

				break;

			case R.id.jiaoyu_id:
				bundle = new Bundle();
				bundle.putString("CAT_ID", "8");
				bundle.putString("TITLE", "教育");
				JumperUtils.JumpTo(getActivity(),
						CommonShopListActNew.class, bundle);

				break;

			case R.id.jingqu_id:
				bundle = new Bundle();
				bundle.putString("CAT_ID", "7");
				bundle.putString("TITLE", "旅游");
				JumperUtils.JumpTo(getActivity(),
						CommonShopListActNew.class, bundle);

				break;
			case R.id.qita_id:
				bundle = new Bundle();
				bundle.putString("CAT_ID", "6");
				bundle.putString("TITLE", "服务");
				JumperUtils.JumpTo(getActivity(),
						CommonShopListActNew.class, bundle);

				break;

			}
		}
	};

	/**
	 * Carousel callbacks. onImageClick looks up the tapped position in LightList, which getAllData
	 * fills from the same list as the carousel URLs. An entry with a null or empty url does
	 * nothing, its type chooses how WebActivity is opened, and any type other than 1, 2 or 3 is
	 * ignored.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// 跳转URL，或者跳转APP内部
			if (LightList.getList().get(position).getUrl() != null
					&& !LightList.getList().get(position).getUrl()
							.equalsIgnoreCase("")) {
				// Type 1 opens the url unchanged, with the entry's info as the name.
				if (LightList.getList().get(position).getType() == 1) {// 跳转到网页
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					bundle.putString("url", LightList.getList().get(position)
							.getUrl());
					bundle.putString("name", LightList.getList().get(position)
							.getInfo());
					JumperUtils.JumpTo(getActivity(),
							WebActivity.class, bundle);

				} else if (LightList.getList().get(position).getType() == 2) {// 跳转到网页附带key
					// Type 2 needs a logged-in user, judged by a non-empty securityKey. It appends
					// the key with "&", which assumes the url already has a query string; "a?x=1"
					// becomes "a?x=1&securityKey=" followed by the key. The bare url and the
					// picture are passed as well.
					if (!OkitApplication.securityKey.equalsIgnoreCase("")) {
						Bundle bundle = new Bundle();
						bundle.putInt("type", 2);
						bundle.putString("url", LightList.getList()
								.get(position).getUrl()
								+ "&securityKey="
								+ OkitApplication.securityKey);
						bundle.putString("urlnokey", LightList
								.getList().get(position).getUrl());
						bundle.putString("name", LightList
								.getList().get(position).getInfo());
						bundle.putString("pic", LightList
								.getList().get(position).getPic());

						JumperUtils.JumpTo(getActivity(),
								WebActivity.class, bundle);

					} else {
						ToastUtils
								.makeTextLong(getActivity(), "请先登录");
					}

				} else if (LightList.getList().get(position).getType() == 3) {// 跳转到网页附带key+device
					if (!OkitApplication.securityKey.equalsIgnoreCase("")) {

						Bundle bundle = new Bundle();
						// Type 3 appends device=2 and then the key, but sends type 1 to
						// WebActivity and passes no urlnokey or pic.
						bundle.putInt("type", 1);
						bundle.putString("url", LightList.getList()
								.get(position).getUrl()
								+ "&device="
								+ "2"
								+ "&securityKey="
								+ OkitApplication.securityKey);
						bundle.putString("name", LightList
								.getList().get(position).getInfo());

						JumperUtils.JumpTo(getActivity(),
								WebActivity.class, bundle);

					} else {
						ToastUtils
								.makeTextLong(getActivity(), "请先登录");
					}

				}
			}
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// Carousel images use the large default options, while the forwarding logos use
			// options_def.
			imageLoader.displayImage(imageURL, imageView,
					OkitApplication.options_def_big);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRunning = false;
		if (mAdView != null) {
			mAdView.pushImageCycle();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// mAdView is assigned in initView, which onViewCreated runs before the fragment resumes,
		// so it is already set here. onPageStart pairs with onPageEnd in onPause under the same
		// page name.
		mAdView.startImageCycle();
		MobclickAgent.onPageStart("MainFragment"); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Calls pushImageCycle, the counterpart of startImageCycle in onResume.
		mAdView.pushImageCycle();
		MobclickAgent.onPageEnd("MainFragment"); 

	}

	// 判断Key
	@Override
	public void onClick(View v) {

		// Every entry tile needs login, judged by a non-empty OkitApplication.securityKey; without
		// it, any tap only shows a toast. Ids missing from the switch do nothing.
		if (!OkitApplication.securityKey.equalsIgnoreCase("")) {
			switch (v.getId()) {

			// 抢商铺
			case R.id.qiangshop_rl:
				JumperUtils.JumpTo(getActivity(),
						QiangActivity.class);
				break;

			// 转发任务
			case R.id.zhuanfatask_rl:
				JumperUtils.JumpTo(getActivity(),
						A12_ZhuanfaListAct.class);
				break;

			case R.id.dailytask_rl:
				// The daily-task tile opens A18_DailyTaskAct.
				JumperUtils.JumpTo(getActivity(),
						A18_DailyTaskAct.class);
				break;

			// 招募商家
			case R.id.recruitshop_rl:
				JumperUtils.JumpTo(getActivity(),
						A15_MainRecruitShopListActNew.class);
				break;

			// 道具
			case R.id.daoju_rl:

				JumperUtils.JumpTo(getActivity(),
						A16_PropsAct.class);

				break;

			}

		} else {
			ToastUtils.makeTextLong(getActivity(), "请登录后再进行相关操作");
		}

	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh reloads the whole page through getAllData, so the header and the
		// forwarding slots refresh too, and currentPage returns to 1 when products come back. The
		// id argument is not used.
		getAllData();
	}

	@Override
	public void onLoadMore(int id) {
		 // Load-more appends the next product page; the id argument is not used.
		 loadMoreTask();
	}

}
