/*
 * Shows the shop owner's management screen. It includes a header with the shop name and expiry
 * date from saved user values, tiles that open other screens, an order-number box and a popup for
 * sending red packets. Typing exactly twelve characters into the order box triggers a server
 * check, and a status of 1 opens the order detail screen. Sending a red packet runs in a fixed
 * order: check_red asks the server whether the popup may open, setJifen validates and stores the
 * amount and count, a confirm alert opens the password dialog, and Fahongbao posts the stored
 * values with that password. The renewal screen is opened for a result so that a new expiry date
 * can be shown on return.
 */
package com.rendavio.activity.myhome;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.alibaba.fastjson.JSON;
import com.torbero.dialog.CustomDialog;
import com.rendavio.R;
import com.rendavio.activity.main.A09_NewFanliAct;
import com.rendavio.activity.main.A11_CheckOrderAct;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.BaseBean;
import com.rendavio.bean.CheckOrder;
import com.rendavio.parser.CheckOrderParser;
import com.rendavio.util.CustomTextWatcher;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

public class D14_ShopManageAct extends BaseActivity implements
		View.OnClickListener {
	private ImageView back_iv;
	private LinearLayout scan_lin, fanli_lin, zhaopin_lin, shoumoney_detail_lin,
			zhuanfa_lin, fahongbao_lin, product_lin;
	private TextView jifen_tv,title_tv,end_date_tv;
	/**
	 * Both are read once in initView from saved user values and shown in the header; end_date_tv
	 * is later updated from onActivityResult, but this field is not.
	 */
	private String end_date = "", shop_name = "";
	private RelativeLayout xufei_lin;
	private Button btn_ok, btn_cancel;
	/**
	 * Popup view inflated once in initView and then shown or removed again and again, so its input
	 * fields keep their text between openings.
	 */
	private View pop_fahongbao;
	private CustomDialog customDialog;// 自定义dialog
	private CustomDialog.InputDialogListener inputDialogListener;
	private EditText tv_total, et_time, ordernumber_edit;
	/**
	 * Raw red-packet inputs copied from the popup by setJifen and read again by Fahongbao after
	 * the password dialog, so they must stay unchanged between those two steps.
	 */
	private String numString = "", total = "0";
    private CheckOrderParser parser ;
    /**
     * Loading dialog for the order check; each dismissal path checks it for null and then sets it
     * to null, so only the first path to run dismisses it.
     */
    private CustomProgressDialog dialog ;
    private CheckOrder Listbean ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d14_shopmanage_layout);
		initView();

	}

	private void initView() {
		end_date = PubSharedPreferences.getUserValue(this, "end_date", "String");
		shop_name = PubSharedPreferences.getUserValue(this, "shop_name","String");
		end_date_tv=(TextView) findViewById(R.id.end_date_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(shop_name);
		end_date_tv.setText(end_date);
		back_iv = (ImageView) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(this);

		product_lin = (LinearLayout) findViewById(R.id.product_lin);
		product_lin.setOnClickListener(this);
		scan_lin = (LinearLayout) findViewById(R.id.scan_lin);
		scan_lin.setOnClickListener(this);
		xufei_lin = (RelativeLayout) findViewById(R.id.xufei_lin);
		xufei_lin.setOnClickListener(this);
		fanli_lin = (LinearLayout) findViewById(R.id.fanli_lin);
		fanli_lin.setOnClickListener(this);
		zhaopin_lin = (LinearLayout) findViewById(R.id.zhaopin_lin);
		zhaopin_lin.setOnClickListener(this);
		shoumoney_detail_lin = (LinearLayout) findViewById(R.id.shoumoney_detail_lin);
		shoumoney_detail_lin.setOnClickListener(this);
		zhuanfa_lin = (LinearLayout) findViewById(R.id.zhuanfa_lin);
		zhuanfa_lin.setOnClickListener(this);
		fahongbao_lin = (LinearLayout) findViewById(R.id.fahongbao_lin);
		fahongbao_lin.setOnClickListener(this);

		pop_fahongbao = mInflater.inflate(R.layout.pop_fahongbao, null);
		// 拦截弹窗内容区的点击
		pop_fahongbao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
		tv_total = (EditText) pop_fahongbao.findViewById(R.id.tv_total);
		tv_total.addTextChangedListener(new CustomTextWatcher(tv_total));
		et_time = (EditText) pop_fahongbao.findViewById(R.id.et_time);
		btn_ok = (Button) pop_fahongbao.findViewById(R.id.btn_ok);
		btn_cancel = (Button) pop_fahongbao.findViewById(R.id.btn_cancel);
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		jifen_tv = (TextView) pop_fahongbao.findViewById(R.id.jifen_tv);
		// The label shows the saved "price" value, while setJifen checks the balance against the
		// separate "JIFEN" value.
		jifen_tv.setText("当前剩余金额：" + PubSharedPreferences.getUserValue(D14_ShopManageAct.this, "price", "String") + "元");
		
		ordernumber_edit=(EditText) findViewById(R.id.ordernumber_edit);
		
		// 输入满12位订单号后自动校验
		ordernumber_edit.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs only at exactly 12 characters; clearing the box after a check fires this
				// again with length 0, which does nothing, and a 13th character does not check
				// again.
				if(ordernumber_edit.getText().toString().length()==12){
					checkOrderNum();
				}
			}
			
		});
	}

	private void initDialog() {
		customDialog = new CustomDialog(D14_ShopManageAct.this,
				R.style.mystyle, R.layout.customdialog);

		// 设置输入框监听接口
		inputDialogListener = new CustomDialog.InputDialogListener() {

			@Override
			public void onOK(String text) {
				// The entered text is passed as the payment password; amount and count come from
				// the fields that setJifen filled.
				Fahongbao(text);

			}
		};
		customDialog.setListener(inputDialogListener);
		customDialog.show();
	}

	private void Fahongbao(String paypw) {
		RequestParams params = new RequestParams();
		// The amount is sent as a whole number of tenths, rounded down: a total of "1.25" gives
		// 12.5, floored to 12, and sent as "12".
		params.put("money",  ""+(int)Math.floor(Float.parseFloat(total)*10.0F));
		params.put("num", numString);
		params.put("paypw", paypw);
		params.put("securityKey", OkitApplication.securityKey);
		KuwoRestClient.post(UrlUtils.setRed(), params, D14_ShopManageAct.this,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
             dismissProgressDialog();
						// An empty body only closes the progress dialog; otherwise the server's
						// message is shown whatever the outcome.
						if (!content.isEmpty()) {
							BaseBean bean = JSON.parseObject(content,
									BaseBean.class);
							ToastUtils.makeTextLong(D14_ShopManageAct.this,
									bean.getMessage());

						}

					}

					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						 dismissProgressDialog();
					};
				});
	}
	
	private void checkOrderNum() {
		dialog = new CustomProgressDialog(D14_ShopManageAct.this, "正在加载中", R.anim.ic_loading) ;
		dialog.show() ;
	
		// When get returns false, the code below closes the dialog and calls whenNonet instead of
		// waiting for a callback.
		boolean result = KuwoRestClient.get(UrlUtils.useOrder(ordernumber_edit.getText().toString(),OkitApplication.securityKey), this,  
				new AsyncHttpResponseHandler() {
                    
					public void onStart() {
						
						super.onStart();
					
						
					}
					@SuppressWarnings("deprecation")
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// A null, empty or malformed body skips parsing, and only the loading
						// dialog is closed below.
						if(content==null||content.equalsIgnoreCase("")||!StringUtil.isGoodJson(content)){
							
						}else{
							parser =new CheckOrderParser();
							try {
								Listbean =parser.parseJSON(content);
								if(Listbean!=null){
									// Only status 1 opens the detail screen with the parsed bean
									// under "OrderBean"; any other status still clears the box,
									// hides the keyboard and shows the server message.
									if(Listbean.getStatus()==1){
										Bundle bundle =new Bundle();
										bundle.putSerializable("OrderBean", Listbean);
										JumperUtils.JumpTo(D14_ShopManageAct.this, A11_CheckOrderAct.class,bundle);
								    }
									// Clearing here re-enters afterTextChanged with length 0, so
									// no second check starts.
									ordernumber_edit.setText("");
									InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
									imm.hideSoftInputFromWindow(ordernumber_edit.getWindowToken(), 0); 
									ToastUtils.makeTextLong(getApplicationContext(), Listbean.getMessage());
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					}
					@SuppressWarnings("deprecation")
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}

					}
					
				});
	
		if (result == false) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			whenNonet();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.btn_ok:
			// Only validates and asks for confirmation; the network request starts later from the
			// password dialog.
			setJifen();

			break;
		case R.id.btn_cancel:
			AbDialogUtil.removeDialog(v.getContext());
			break;
		case R.id.scan_lin:
			JumperUtils.JumpTo(D14_ShopManageAct.this, CaptureActivity.class);
			break;
		case R.id.xufei_lin:
			// Request code 100 matches the check in onActivityResult.
			JumperUtils.JumpToForResult(D14_ShopManageAct.this,
					D17_RenewAct.class, 100);
			break;
		case R.id.fanli_lin:
			JumperUtils.JumpTo(D14_ShopManageAct.this, A09_NewFanliAct.class);
			break;
		case R.id.zhuanfa_lin:
			JumperUtils.JumpTo(D14_ShopManageAct.this, D24_SetZhuanfaAct.class);
			break;
		case R.id.zhaopin_lin:
			JumperUtils.JumpTo(D14_ShopManageAct.this, D26_ZhaopinListAct.class);
			break;
		case R.id.shoumoney_detail_lin:
			JumperUtils.JumpTo(D14_ShopManageAct.this,
					D15_Calendar_ShouMoneyAct.class);
			break;

		case R.id.product_lin:
			JumperUtils.JumpTo(D14_ShopManageAct.this, D11_ProductManageAct.class);
			break;
		case R.id.fahongbao_lin:
			check_red();
			break;

		default:
			break;
		}

	}

	private void check_red() {
		// The popup opens only when the server reports status 1; otherwise the server's message is
		// shown. The single-argument onSuccess is the one overridden here.
		KuwoRestClient.get(UrlUtils.check_red(OkitApplication.securityKey),
				D14_ShopManageAct.this, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					public void onSuccess(String content) {
						super.onSuccess(content);

						BaseBean baseBean = JSON.parseObject(content,
								BaseBean.class);
						if (baseBean.getStatus() == 1) {
							AbDialogUtil.showFragment(pop_fahongbao);
						} else {
							ToastUtils.makeTextLong(
									D14_ShopManageAct.this,
									baseBean.getMessage());
						}

					}
				});

	}

	// 设置积分
	private void setJifen() {
		numString = et_time.getText().toString();
		total = tv_total.getText().toString();

		String jifenString = PubSharedPreferences.getUserValue(this, "JIFEN","String");
		// The stored "JIFEN" value is parsed before any input check, so it must hold an integer
		// string.
		int count_jifen = Integer.parseInt(jifenString);
		if (!numString.equalsIgnoreCase("")
				&& !total.equalsIgnoreCase("")) {

			// The product of the per-packet amount and the count is the total to deduct, and it is
			// the figure shown in the confirm alert.
			Float releseCount = Float.parseFloat(total)
					* Integer.parseInt(numString);
			// The amount must lie in (0, 100] and the count in 1..100, checked in that order; the
			// first check that fails picks the toast.
			if (0 < Float.parseFloat(total) && Float.parseFloat(total) <= 100) { // 单次赠送金额必须大于0且小于等于100
				if (Integer.parseInt(numString) > 0&& Integer.parseInt(numString) <= 100) {// 分发数量在1~100之间
					// The balance limit is JIFEN divided by ten: with JIFEN "500" the limit is
					// 50.0, so 2.5 × 10 = 25 passes and 6 × 10 = 60 is refused.
					if (releseCount <= count_jifen / 10.0) {
						AbDialogUtil.showAlertDialog(D14_ShopManageAct.this, "提示",
								"您将要扣除" + releseCount + "元",
								new AbAlertDialogFragment.AbDialogOnClickListener() {

									@Override
									public void onPositiveClick() {
										// Confirming removes the popup, hides the keyboard, and
										// opens the password dialog whose onOK calls Fahongbao.
										AbDialogUtil
												.removeDialog(pop_fahongbao);
										closeKey();
										initDialog();

									}

									@Override
									public void onNegativeClick() {
										// Cancelling reopens the popup and clears the stored
										// values; the next btn_ok press reads them again from the
										// popup fields.
										AbDialogUtil.showFragment(pop_fahongbao);
										numString="";
										total="";
									}
								});

					} else {
						ToastUtils.makeTextLong(getApplicationContext(),
								"您的余额不足，请充值或赚取后再次尝试！");
					}

				} else {
					ToastUtils.makeTextLong(getApplicationContext(),
							"红包个数必须在1-100之间！");
				}

			} else {
				ToastUtils.makeTextLong(getApplicationContext(),
						"单次赠送金额必须在0.1-10元之间！");
			}

		} else {
			ToastUtils.makeTextLong(getApplicationContext(), "请检查您的内容是否输入完整！");

		}

	}

	/**
	 * Hides the keyboard using the window token of the popup's amount field, before the password
	 * dialog opens.
	 */
	private void closeKey() {
		// 先获取输入法管理器
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 关闭输入法
		inputMethodManager.hideSoftInputFromWindow(tv_total
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	
		// Only a result code of 100 from the renewal screen updates the date; the new date is
		// shown but not written back to end_date or to the saved values.
		if(requestCode==100&&resultCode==100){
			String dateString=data.getStringExtra("end_date");
			end_date_tv.setText(dateString);
		}
	
	}

}
