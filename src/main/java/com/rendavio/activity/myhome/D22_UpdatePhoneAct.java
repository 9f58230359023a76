/*
 * Lets a user replace the account's phone number by submitting their ID card number, bound bank
 * card number and new phone number together. Tapping the next-step view runs postData. postData
 * first calls checkFormat, which copies the three inputs into fields and rejects empty ones, then
 * posts them with the stored securityKey. The reply is parsed with LoginParser, and the returned
 * user details are written both to PubSharedPreferences and to static fields of OkitApplication. A
 * progress dialog opened before the request is dismissed in both the success and failure
 * callbacks.
 */
package com.rendavio.activity.myhome;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.User;
import com.rendavio.bean.UserInfo;
import com.rendavio.parser.LoginParser;
import com.rendavio.util.CommonUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

/**
 * description:重置手机号页面
 */
public class D22_UpdatePhoneAct extends BaseActivity implements
		View.OnClickListener {
	private LoginParser LoginParser;
	private User user;
	private UserInfo userInfo;
	/**
	 * Kept as a field so either callback can dismiss it; it is reset to null afterwards so a later
	 * dismissal is skipped.
	 */
	private CustomProgressDialog dialog = null;
	/**
	 * These three are filled by checkFormat from the inputs just before each request and stay
	 * empty until then.
	 */
	private String cardStr ="";
	private String bankcardStr ="";
	private String phoneStr ="";
	private TextView nextstep_tv,name_tv;
	private EditText card_et,bankcard_et,phone_et;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d22_updatephone_layout);
		initView();
	}

	private void initView() {
		registerOnBack();
		setHeaderTitle("更换手机号");
		name_tv = (TextView) findViewById(R.id.name_tv);
		// 隐藏姓名的第一个字
		String nbString = OkitApplication.name.substring(1,OkitApplication.name.length());
		// For example, a three-character name is shown as "*" followed by its last two characters.
		name_tv.setText("*"+nbString);
		nextstep_tv = (TextView) findViewById(R.id.nextstep_tv);
		nextstep_tv.setOnClickListener(this);
		card_et = (EditText) findViewById(R.id.card_et);
		bankcard_et = (EditText) findViewById(R.id.bankcard_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
	}
	
	private void postData(){
		// checkFormat has to run first because it fills cardStr, bankcardStr and phoneStr, so the
		// phone check below sees the current input.
		if (!checkFormat()) return;
		if (!CommonUtils.isMobileNO(D22_UpdatePhoneAct.this,phoneStr)) return;
		// The dialog opens only after both checks pass, so a rejected form never leaves one
		// showing.
		dialog = new CustomProgressDialog(D22_UpdatePhoneAct.this,
				"正在加载中...", R.anim.ic_loading);
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("card", cardStr);
		params.put("bank_card", bankcardStr);
		params.put("phone", phoneStr);
		params.put("securityKey", OkitApplication.securityKey);
		KuwoRestClient.post(UrlUtils.updatePhone(), params,
				D22_UpdatePhoneAct.this, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// A body that fails the JSON check skips all parsing but still reaches the
						// dialog dismissal below.
						if (StringUtil.isGoodJson(content)) {
							LoginParser = new LoginParser();
							try {
								user = LoginParser.parseJSON(content);
								userInfo = user.getList().getUserinfo();
								if (userInfo != null) {
									// Credit7 and end date are stored only when non-empty, which
									// keeps any earlier stored value; the fields after them are
									// written unconditionally.
									if (userInfo.getCredit7() != null
											&& !userInfo.getCredit7()
													.equalsIgnoreCase("")) {
										PubSharedPreferences.setUserValue(
												OkitApplication.context,
												"JIFEN",
												userInfo.getCredit7(), "String");
									}
									
									if (userInfo.getEnd_date() != null
											&& !userInfo.getEnd_date()
													.equalsIgnoreCase("")) {
										PubSharedPreferences.setUserValue(
												OkitApplication.context,
												"end_date",
												userInfo.getEnd_date(), "String");
									}
									PubSharedPreferences.setUserValue(
											OkitApplication.context, "name",
											userInfo.getName(), "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "card", userInfo.getCard(), "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "bank_cate", userInfo.getBank_cate(), "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "bank_card", userInfo.getBank_card(), "String");
									// Numeric values are concatenated with "" so they can be
									// stored under the "String" type.
									PubSharedPreferences.setUserValue(OkitApplication.context, "w_profit", userInfo.getW_profit() + "", "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "zong", userInfo.getZong() + "", "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "paypw", userInfo.getPaypw() + "", "String");
									PubSharedPreferences.setUserValue(OkitApplication.context, "mobile", userInfo.getMobile(), "String");

									// The static copies keep the in-memory values matching the
									// stored ones for code that reads OkitApplication.
									OkitApplication.card = userInfo.getCard();
									OkitApplication.name = userInfo.getName();
									OkitApplication.bankcard = userInfo.getBank_card();
									OkitApplication.bankcate = userInfo.getBank_cate();
								}
								
								// Only status 1 closes the screen, but the server message is
								// toasted for every status; the application context lets it show
								// after finish.
								if (user.getStatus() ==1) {
									finish();
								}
								ToastUtils.makeTextLong(getApplicationContext(),user.getMessage());
								
							} catch (JSONException e) {
								// A parse failure is only logged: no message is shown, and the
								// dialog is still dismissed below.
								e.printStackTrace();
							}
						}
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// On failure the dialog closes and nothing is shown to the user.
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					}
				});
	}
	
	/**
	 * Checks run in the order ID card, bank card, phone; only the first empty one gets a toast and
	 * false is returned, so all three filled gives true.
	 */
	private boolean checkFormat(){
		boolean isCan =false;
		cardStr = card_et.getText().toString();
		bankcardStr = bankcard_et.getText().toString();
		phoneStr = phone_et.getText().toString();
		
		if(cardStr == null || cardStr.equalsIgnoreCase("")){
			ToastUtils.makeTextLong(D22_UpdatePhoneAct.this,"请输入您的身份证号");
		}else if(bankcardStr == null || bankcardStr.equalsIgnoreCase("")){
			ToastUtils.makeTextLong(D22_UpdatePhoneAct.this,"请输入您绑定的银行卡卡号");
		}else if(phoneStr == null || phoneStr.equalsIgnoreCase("")){
			ToastUtils.makeTextLong(D22_UpdatePhoneAct.this,"请输入您要更换的手机号");
		}else{
			isCan = true ;
		}
		
		return isCan;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the next-step view has this listener set in initView.
		case  R.id.nextstep_tv:
			postData();
			break;

		default:
			break;
		}
	}
}
