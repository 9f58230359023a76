/*
 * Shows one product's details for the id passed in the launching intent, in a grid whose header
 * view holds the name, price, struck-through original price, text, a cycling thumbnail view and a
 * vertical stack of full-size pictures. The grid cells list related products, and tapping one
 * opens another instance of this same activity. onCreate inflates the header, initView wires its
 * views and reads the id, and initData then issues one GET whose success callback fills the header
 * and swaps in an adapter over the related list. The share button works only once that data has
 * arrived. onResume calls startImageCycle on the cycle view, and onPause and onDestroy call
 * pushImageCycle.
 */
package com.rendavio.activity.myhome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.activity.main.MyPhotoBroserActivity;
import com.rendavio.adapter.D28_Product_Adapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.D28_Product;
import com.rendavio.bean.ProductBean;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ShareControllerByShareSDK;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.GridViewWithHeaderAndFooter;
import com.rendavio.widget.ImageCycleView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品详情
 */
public class D28_ProductDetailAct extends BaseActivity implements
		View.OnClickListener, D28_Product_Adapter.JumpBrowserPhotoListener {

	/**
	 * Replaced in initView by the intent's "pid" extra, which is null when the extra is absent, so
	 * the empty string is never sent.
	 */
	private String pid = "";// 商品ID

	private View topView;// 头部的View视图

	private TextView product_name_tv;// 标题

	private TextView product_share_tv;// 分享

	private TextView product_price_tv;// 价格

	private TextView old_pay;// 原价

	private TextView product_content_tv;// 内容

	private ImageCycleView mAdView;// Clycle

	private LinearLayout lll;

	ImageLoader imageLoader;

	private D28_Product product;

	private ArrayList<String> mImageUrl = new ArrayList<String>();// 缩略图地址

	private ArrayList<String> fousImageUrl = new ArrayList<String>();// 轮播fous的地址

	private boolean isRunning = false;// 判断ViewPager是否在自动滚动

	private D28_Product_Adapter adapter;

	/**
	 * Starts empty for the first adapter; on success it is replaced by the response's info list so
	 * that onItemClick indexes the same list the new adapter shows.
	 */
	private ArrayList<ProductBean> ProductListBean = new ArrayList<ProductBean>();

	private int currentPage = 1;// 当前页
	private GridViewWithHeaderAndFooter mListView = null;// GridView

	/**
	 * 上次第一行数据位置
	 */
	protected int lastPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d28_productdetailact);
		// Inflated without a parent before initView, because every header lookup in initView and
		// initCircleView goes through topView.
		topView = mInflater.inflate(R.layout.d28_productdetail_topview, null);
		initView();
		// Runs after initView, since the request URL needs pid and the success callback uses
		// imageLoader, mAdView, lll and the text views that initView sets.
		initData();
	}

	DisplayImageOptions options;

	/**
	 * Sets the shared ImageLoader and the cycle-view options: RGB_565 bitmaps at two bytes per
	 * pixel, with default_cir_bg shown while loading, for an empty URL and on failure.
	 */
	private void initCircleView() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.default_cir_bg)
				.showImageForEmptyUri(R.drawable.default_cir_bg)
				.showImageOnFail(R.drawable.default_cir_bg).cacheInMemory()
				.cacheOnDisc().build();
		isRunning = true;
		mAdView = (ImageCycleView) topView.findViewById(R.id.viewpager);
	}

	private void initData() {

		KuwoRestClient.get(UrlUtils.getOneProductDetail(pid), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						float density = dm.density;

						// Dismissed before parsing, so a body that fails to parse still closes the
						// dialog.
						dismissProgressDialog();
						if (!content.isEmpty()) {
							try {
								product = JSON.parseObject(content,
										D28_Product.class);
							} catch (com.alibaba.fastjson.JSONException e) {
								// An answer that is not JSON leaves product null, as a failed
								// request does.
								e.printStackTrace();
							}
							if (product != null && product.getList() != null) {
								
								// The loop runs over pic_list's size and indexes thumb_pic_list
								// with the same i, so thumb_pic_list needs at least as many
								// entries; index i of mImageUrl and fousImageUrl then refer to the
								// same picture.
								for (int i = 0; i < product.getList()
										.getPic_list().size(); i++) {
									mImageUrl.add(product.getList()
											.getThumb_pic_list().get(i));
									fousImageUrl.add(product.getList()
											.getPic_list().get(i));
								}

								// Each full picture gets its own ImageView in lll, full width and
								// half the screen tall, stretched by FIT_XY inside 10 px padding;
								// on a 1920 px tall screen each one is 960 px high.
								for (int i = 0; i < fousImageUrl.size(); i++) {
									ImageView v = new ImageView(
											D28_ProductDetailAct.this);
									v.setScaleType(ImageView.ScaleType.FIT_XY);
									v.setPadding(10, 10, 10, 10);
									v.setLayoutParams(new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											dm.heightPixels / 2));
									imageLoader.displayImage(
											fousImageUrl.get(i), v,
											OkitApplication.options_def);
									lll.addView(v);
								}
								// The cycle view receives the thumbnails; its listener loads them
								// with options, while the stacked pictures above use
								// OkitApplication.options_def.
								mAdView.setImageResources(mImageUrl,
										mAdCycleViewListener);
								product_name_tv.setText(product.getList()
										.getSubject());

								// 价格
								if (product.getList().getPrice().length() > 0) {
									// 定义一个SpannableString对象
									String msg = "￥" + product.getList().getPrice()
											+ "元";
									// Only the currency sign and the trailing unit are styled with
									// style0: price "99" gives "￥99元", length 4, with spans on
									// [0,1) and [3,4).
									SpannableString styledText = new SpannableString(
											msg);
									styledText.setSpan(new TextAppearanceSpan(
											D28_ProductDetailAct.this,
											R.style.style0), 0, 1,
											Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

									styledText
											.setSpan(
													new TextAppearanceSpan(
															D28_ProductDetailAct.this,
															R.style.style0),
													msg.length() - 1,
													msg.length(),
													Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
									product_price_tv.setText(styledText,
											TextView.BufferType.SPANNABLE);
								}

								// 原价
								if (product.getList().getPay().length() > 0) {
									// setFlags replaces the paint's whole flag set with the
									// strike-through flag alone.
									old_pay.getPaint().setFlags(
											Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
									old_pay.setText("￥"
											+ product.getList().getPay() + "元");
								}
								product_content_tv.setText(product.getList()
										.getContent());

								// Assigned before the adapter is built so that the click handler
								// and the adapter share one list.
								ProductListBean = product.getList().getInfo();

								adapter = new D28_Product_Adapter(
										getApplicationContext(),
										ProductListBean,
										D28_ProductDetailAct.this);
								mListView.setAdapter(adapter);
							}
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// The header stays empty and product stays null, so the share button then
						// does nothing.
						dismissProgressDialog();
					}
				});
	}

	private void initView() {
		initNonetAndProgressLayout();
		registerOnBack();
		initCircleView();
		setHeaderTitle("商品详情");
		// Read here so that initData, which runs next in onCreate, has the id.
		pid = getIntent().getStringExtra("pid");
		product_name_tv = (TextView) topView
				.findViewById(R.id.product_name_tv);
		product_share_tv = (TextView) topView
				.findViewById(R.id.product_share_tv);
		product_share_tv.setOnClickListener(this);

		product_price_tv = (TextView) topView
				.findViewById(R.id.product_price_tv);
		lll = (LinearLayout) topView.findViewById(R.id.lll);
		old_pay = (TextView) topView.findViewById(R.id.old_pay);
		product_content_tv = (TextView) topView
				.findViewById(R.id.product_content_tv);
		initPullToRefreshView();

	}

	private void initPullToRefreshView() {
		mListView = (GridViewWithHeaderAndFooter) findViewById(R.id.mListView);
		adapter = new D28_Product_Adapter(D28_ProductDetailAct.this,
				ProductListBean, D28_ProductDetailAct.this);
		mListView.addHeaderView(topView, null, false);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header fills a whole row, so header count times column count cells come
				// before the first product; with one header and two columns, a tap on the first
				// product reports 2 and becomes 0.
				position -= mListView.getHeaderViewCount() * mListView.getNumColumns();
				Intent intent = new Intent(D28_ProductDetailAct.this,
						D28_ProductDetailAct.class);
				// Each tap starts a fresh detail screen for the related product, with the chosen
				// pid as its only extra.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("pid", ProductListBean.get(position).getPid());
				startActivity(intent);
				Log.e("", ProductListBean.get(position).getPid() + "--");
			}
		});

	}

	/**
	 * A tap on a cycling thumbnail opens the photo browser on fousImageUrl at the same position,
	 * which works because both lists were filled by one loop with the same index.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			Bundle bundle = new Bundle();
			bundle.putInt("page", position);
			bundle.putStringArrayList("picList", fousImageUrl);
			JumperUtils.JumpTo(D28_ProductDetailAct.this,
					MyPhotoBroserActivity.class, bundle);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			imageLoader.displayImage(imageURL, imageView, options);
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRunning = false;
		// Calls pushImageCycle just as onPause does.
		mAdView.pushImageCycle();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also runs on the first resume, before the detail request has returned any pictures.
		mAdView.startImageCycle();
	}

	@Override
	public void onPause() {
		super.onPause();
		mAdView.pushImageCycle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_share_tv:// 分享产品

			// A tap before the detail request succeeds, or after it failed, has nothing to share.
			if (product == null || product.getList() == null) {
				break;
			}
			// Shares the subject as the title, the content as the text, and the product logo and
			// URL, reporting the outcome with a toast from the listener below.
			new ShareControllerByShareSDK().showShare(D28_ProductDetailAct.this,
					product.getList().getSubject(), product.getList()
							.getContent(), null, product.getList()
							.getProduct_logo(), product.getList().getUrl(),
					new PlatformActionListener() {

						@Override
						public void onError(Platform platform, int arg1,
								Throwable arg2) {
							ToastUtils.makeTextShort(
									D28_ProductDetailAct.this, "分享失败");
						}

						@Override
						public void onComplete(Platform platform, int arg1,
								HashMap<String, Object> arg2) {
							ToastUtils.makeTextShort(
									D28_ProductDetailAct.this, "分享成功");

						}

						@Override
						public void onCancel(Platform platform, int arg1) {
							ToastUtils.makeTextShort(
									D28_ProductDetailAct.this, "取消分享");

						}
					});
			break;
		}
	}

	@Override
	public void onJumpBrowserPhotoListener(View v) {
	}
}
