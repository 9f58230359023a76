/*
 * Screen where a shop sets a per-forward reward and a total number of forwards. onCreate inflates
 * the layout and calls initView, which sets up the image carousel, starts the getData request,
 * finds the views and wires the preview and submit buttons. The money and num fields are filled by
 * checkFormat, then read by both the preview URL and postData. The dialog field is shared by both
 * requests and cleared when each ends. Amounts travel in tenths: input is multiplied by 10 on
 * submit, and server values are divided by 10 for display.
 */
package com.rendavio.activity.myhome;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.activity.main.MyPhotoBroserActivity;
import com.rendavio.activity.main.WebActivity;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.CustomTextWatcher;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.rendavio.widget.ImageCycleView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class D24_SetZhuanfaAct extends BaseActivity{
	private EditText money_num_et;
	private Button submite_btn;
	private TextView shop_name_tv,yulan_tv,shengyu_num_tv,intro_new_tv;
	private EditText number_et;
	private TextView rebate_num_tv,rebate_ratio_tv;
	/**
	 * Hold the raw text last read by checkFormat; they stay empty until the first preview or
	 * submit.
	 */
	private String money="";
	private String num="";
	private String zong_zhuanfa="";
	private String shengyu_num="";
	private String zhuanfa_money="";
	private String rebate_num="";
	private String rebate_ratio="";
	private String company="";
	private String intro_new="";
	private CustomProgressDialog dialog;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private ImageCycleView mAdView;
	/**
	 * Filled from the "img" array in getData and handed to both the carousel and the photo
	 * browser.
	 */
	private ArrayList<String> mImageUrl =new ArrayList<String>();
	private String shop_id = "";
	private String shop_name = "";
	 /**
	   * 图片轮播状态
	   * */
	  private boolean isRunning = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d24_setzhuanfa_layout);
		initView();
	}
	private void initCircleView() {
		imageLoader = ImageLoader.getInstance();
		// The same placeholder drawable covers loading, empty URIs and failed loads, and images
		// are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.default_cir_bg)
				.showImageForEmptyUri(R.drawable.default_cir_bg)
				.showImageOnFail(R.drawable.default_cir_bg).cacheInMemory()
				.cacheOnDisc().build();
		isRunning = true;
		mAdView = (ImageCycleView)findViewById(R.id.viewpager);
	}
	private void initView(){
		registerOnBack();
		setHeaderTitle("转发获利");
		initCircleView();
		// The response handler writes to the views looked up below, so those lookups must be done
		// before a response is handled.
		getData();//获取数据
		shop_id = PubSharedPreferences.getUserValue(this, "shop_id", "String");
		shop_name = PubSharedPreferences.getUserValue(this, "shop_name", "String");
		intro_new_tv = (TextView)findViewById(R.id.intro_new_tv);//介绍说明
		shop_name_tv = (TextView) findViewById(R.id.shop_name_tv);
		money_num_et = (EditText) findViewById(R.id.money_num_et);//单次转发获利金额
		money_num_et.addTextChangedListener(new CustomTextWatcher(money_num_et));
		number_et = (EditText) findViewById(R.id.number_et);//设置总转发次数
		shengyu_num_tv = (TextView) findViewById(R.id.shengyu_num_tv);
		submite_btn = (Button) findViewById(R.id.submite_btn);
		rebate_num_tv = (TextView) findViewById(R.id.rebate_num_tv);
		rebate_ratio_tv = (TextView) findViewById(R.id.rebate_ratio_tv);//折扣
		yulan_tv = (TextView) findViewById(R.id.yulan_tv);
		yulan_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Preview opens only when both fields are non-empty; checkFormat also refreshes
				// money and num, which go into the URL.
				if (checkFormat()) {
					Bundle bd = new Bundle();
					// The URL carries the entered strings unchanged, unlike postData, which
					// converts money to tenths.
					bd.putString(
							"url",
							"http://www.shop-host.example/"
									+ "index.php?m=api&c=job&a=info&shop_id="
									+ shop_id + "&num=" + num + "&money="
									+ money + "&type=1#");
					bd.putString("name", shop_name);
					JumperUtils.JumpTo(D24_SetZhuanfaAct.this, WebActivity.class,bd);
				} 
			}
		});
		submite_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postData();
			}
		});		
	}
	
	/**
	 * Returns true only when both fields hold text, toasting about the first empty one; money is
	 * checked before num, and the contents are not checked further.
	 */
	private boolean checkFormat(){
		boolean res = false;
		money = money_num_et.getText().toString();
		num = number_et.getText().toString();
		if (money==null||(money.equalsIgnoreCase(""))) {
			ToastUtils.makeTextLong(D24_SetZhuanfaAct.this, "请输入单次转发用户获利金额");
		}else if(num==null||num.equalsIgnoreCase("")){
			ToastUtils.makeTextLong(D24_SetZhuanfaAct.this, "请输入要设置的转发次数");
		}else{
			res = true;
		}
		return res;
	}
	/*** 提交数据 **/
	private void postData() {
		if(checkFormat()){
			dialog = new CustomProgressDialog(D24_SetZhuanfaAct.this,"正在加载中...",R.anim.ic_loading);
			dialog.show();
			RequestParams params = new RequestParams();
			// Money is sent in tenths, rounded down: an input of "2.35" gives 23.5, floored to 23
			// and sent as "23".
			params.put("money", (int)Math.floor(Float.parseFloat(money)*10)+"");
			params.put("num", num);
			params.put("securityKey", OkitApplication.securityKey);
			// When post returns false, the dialog is closed at the end of this method rather than
			// by a handler.
			boolean isNetwork = KuwoRestClient.post(UrlUtils.shop_setFanli(), params,D24_SetZhuanfaAct.this,
					new AsyncHttpResponseHandler() { 
				@Override
				public void onStart() {
					super.onStart(); 
				}
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					if (StringUtil.isGoodJson(content)) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							// Status 1 closes the screen, and the server message is toasted
							// whatever the status.
							if (jsonObject.getInt("status") == 1) {
								finish();
							}
							ToastUtils.makeTextLong(
									getApplicationContext(),
									jsonObject
											.getString("message"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Runs after parsing whether or not it succeeded, so the dialog also closes on
					// malformed responses.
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
				}
			});
			if (!isNetwork) {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		}
	}
		/*** 获取数据 **/
		private void getData() {
			// Reuses the shared dialog field; each handler dismisses it and sets it to null so it
			// is not closed twice.
			dialog = new CustomProgressDialog(D24_SetZhuanfaAct.this,"正在加载中...",R.anim.ic_loading);
			dialog.show();
			boolean isNetwork = KuwoRestClient.get(UrlUtils.shop_getFanli(OkitApplication.securityKey),
					D24_SetZhuanfaAct.this, new AsyncHttpResponseHandler() { 
						@Override
						public void onStart() {
							super.onStart(); 
						}
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							// The dialog is dismissed before parsing, so a bad response still
							// clears it.
							if (dialog != null) {
								dialog.dismiss();
								dialog = null;
							}
							if (StringUtil.isGoodJson(content)) {
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									// "list" is read as a string and parsed again as its own
									// object.
									JSONObject listObject = new JSONObject(jsonObject
											.getString("list"));
									zong_zhuanfa = listObject.getString("zong_zhuanfa");
									shengyu_num = listObject.getString("shengyu_num");
									zhuanfa_money = listObject.getString("zhuanfa_money");
									rebate_num = listObject.getString("rebate_num");
									rebate_ratio = listObject.getString("rebate_ratio");
									company = listObject.getString("company");
									intro_new = listObject.getString("intro_new");
									// rebate_num is in tenths: "25" is shown as 2.5元.
									rebate_num_tv.setText((Integer.parseInt(rebate_num)/10.0)+"元");
									rebate_ratio_tv.setText(listObject.getString("rebate")+"折");
									shop_name_tv.setText(company);
									shengyu_num_tv.setText(shengyu_num);
									intro_new_tv.setText(intro_new);
									submite_btn.setText("确认");
									// Any remaining count other than "0" locks the form. Inputs
									// and submit are disabled, the current reward (zhuanfa_money
									// in tenths) is shown, and preview is hidden.
									if(!shengyu_num.equalsIgnoreCase("0")){
										money_num_et.setEnabled(false);
										submite_btn.setEnabled(false);
										number_et.setEnabled(false);
										money_num_et.setText((Integer.parseInt(zhuanfa_money)/10.0)+"");
										submite_btn.setText("您还有未消耗完的转发次数！");
										yulan_tv.setVisibility(View.GONE);
									}
									// getData is called only once, from initView, so the URL list
									// is filled once and never duplicated.
									JSONArray jsArray = listObject.getJSONArray("img");
									for (int i = 0; i < jsArray.length(); i++) {
										mImageUrl.add(jsArray.get(i)+ "");
									}
									mAdView.setImageResources(mImageUrl, mAdCycleViewListener);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							if (dialog != null) {
								dialog.dismiss();
								dialog = null;
							}
						}
					});
			if (!isNetwork) {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		}
	
	  /**
	   * 轮播转换事件
	   * */
	  private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

	    @Override
	    public void onImageClick(int position, View imageView) {
	      // 单击图片处理事件
	    	Bundle mBundle = new Bundle();
	    	// The clicked index and the whole list let the browser open on the same image.
	    	mBundle.putInt("page", position);
	    	mBundle.putStringArrayList("picList", mImageUrl);
	    	JumperUtils.JumpTo(D24_SetZhuanfaAct.this, MyPhotoBroserActivity.class,mBundle);
	    }

	    @Override
	    public void displayImage(String imageURL, ImageView imageView) {
	      // Uses the options built in initCircleView, which runs before getData fills the
	      // carousel.
	      imageLoader.displayImage(imageURL, imageView, options);// 使用ImageLoader加载图片
	    }
	  };

	  @Override
	  public void onDestroy() {
	    super.onDestroy();
	    // Stops the carousel cycling as the screen is torn down.
	    isRunning = false;
	    mAdView.pushImageCycle();
	  }

	  @Override
	  public void onResume() {
	    super.onResume();
	    // Cycling restarts each time the screen comes back and stops in onPause, so it runs only
	    // while the screen is visible.
	    mAdView.startImageCycle();
	  }

	  @Override
	  public void onPause() {
	    super.onPause();
	    mAdView.pushImageCycle();
	  }
}
