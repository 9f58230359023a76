/*
 * Lets the user set a payment password from two grid inputs that must match and be at least 6
 * characters long, then posts both to the set-pay-password endpoint with type "1" and the app
 * security key. On a reply that passes the JSON check, it parses a user record, copies its profile
 * fields into user preferences and into static fields on OkitApplication, closes the screen when
 * status is 1 and toasts the server message. A progress dialog is shown before the request and
 * dismissed in both the success and failure callbacks.
 */
package com.rendavio.activity.myhome.pwd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torbero.pwd.GridPasswordView;
import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.User;
import com.rendavio.bean.UserInfo;
import com.rendavio.parser.LoginParser;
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
 * 设置支付密码
 */
public class D21_SetPayPwdAct extends BaseActivity implements View.OnClickListener {
	/**
	 * The two grid inputs; their text reaches passwordStr and password_againStr only through the
	 * listeners set in initView.
	 */
	private GridPasswordView password, password_again;
	private Button submite_btn;
	/**
	 * Both start as "", so CheckFormat asks for input until a grid is filled; they are updated
	 * only when a grid reaches full length, and edits that leave a grid short do not change them.
	 */
	private String passwordStr = "", password_againStr = "";
	/**
	 * Kept as a field so either network callback can dismiss it; it is set to null after dismissal
	 * so a later callback skips it.
	 */
	private CustomProgressDialog dialog = null;

	private LoginParser LoginParser;
	private User user;
	private UserInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d21_setpaypwd_layout);
		initView();
	}

	private void initView() {
		this.registerOnBack();
		this.setHeaderTitle("设置支付密码");
		password = (GridPasswordView) findViewById(R.id.password);
		password_again = (GridPasswordView) findViewById(R.id.password_again);
		submite_btn = (Button) findViewById(R.id.submite_btn);
		submite_btn.setOnClickListener(this);
		password.setOnPasswordChangedListener(passlistener);
		password_again.setOnPasswordChangedListener(again_passlistener);
	}

	/**
	 * Copies the first grid's text only once it reaches its maximum length; onChanged is left
	 * empty.
	 */
	GridPasswordView.OnPasswordChangedListener passlistener = new GridPasswordView.OnPasswordChangedListener() {
		@Override
		public void onMaxLength(String psw) {
			passwordStr = psw;
		}

		@Override
		public void onChanged(String psw) {
		}
	};

	GridPasswordView.OnPasswordChangedListener again_passlistener = new GridPasswordView.OnPasswordChangedListener() {
		@Override
		public void onMaxLength(String psw) {
			password_againStr = psw;
		}

		@Override
		public void onChanged(String psw) {
		}
	};

	/**
	 * 校验支付密码长度及两次输入是否一致
	 */
	private boolean CheckFormat() {
		boolean flag = false;
		// Checks run in order: first entry present, first length at least 6, second entry present,
		// second length at least 6, then equality. The first failing check shows its toast and
		// returns false; for example "123456" and "123465" pass both length checks and fail on
		// equality.
		if (passwordStr != null && !passwordStr.equalsIgnoreCase("")) {
			if (passwordStr.length() < 6) {
				ToastUtils.makeTextLong(this, "支付密码不能小于6位！");
			} else {
				if (password_againStr != null
						&& !password_againStr.equalsIgnoreCase("")) {
					if (password_againStr.length() < 6) {
						ToastUtils.makeTextLong(this, "支付密码不能小于6位！");
					} else {
						if (!passwordStr.equalsIgnoreCase(password_againStr)) {
							ToastUtils.makeTextLong(this, "两次输入密码不一致，请重新输入！");
						} else {
							return true;
						}
					}
				} else {
					ToastUtils.makeTextLong(this, "请再次输入支付密码");
				}
			}
		} else {
			ToastUtils.makeTextLong(this, "请输入支付密码");
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submite_btn:
			this.postData();
			break;
		}
	}

	private void postData() {
		// When validation fails nothing is sent, because CheckFormat has already shown the reason.
		if (CheckFormat()) {
			dialog = new CustomProgressDialog(this, "正在加载中...",
					R.anim.ic_loading);
			dialog.show();
			RequestParams params = new RequestParams();
			params.put("newpaypw", passwordStr);
			params.put("repaypw", password_againStr);
			params.put("type", "1");
			params.put("securityKey", OkitApplication.securityKey);
			KuwoRestClient.post(UrlUtils.setPayPassword(), params,
					this, new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						@Deprecated
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							// A reply that fails isGoodJson skips parsing entirely but still
							// reaches the dialog dismissal below.
							if (StringUtil.isGoodJson(content)) {
								LoginParser = new LoginParser();
								try {
									user = LoginParser
											.parseJSON(content);
									userInfo = user.getList()
											.getUserinfo();
									if (userInfo != null) {
										// credit7 and end_date are written only when non-empty, so
										// stored values survive a blank reply; the other fields
										// are written unconditionally, with numeric ones turned
										// into strings by adding "".
										if (userInfo.getCredit7() != null
												&& !userInfo
														.getCredit7()
														.equalsIgnoreCase("")) {
											PubSharedPreferences
													.setUserValue(
															OkitApplication.context,
															"JIFEN",
															userInfo.getCredit7(),
															"String");
										}
										if (userInfo.getEnd_date() != null
												&& !userInfo
														.getEnd_date()
														.equalsIgnoreCase("")) {
											PubSharedPreferences
													.setUserValue(
															OkitApplication.context,
															"end_date",
															userInfo.getEnd_date(),
															"String");
										}
										PubSharedPreferences.setUserValue(
												OkitApplication.context,
												"name", userInfo.getName(),
												"String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context,
												"card", userInfo.getCard(),
												"String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context,
												"bank_cate",
												userInfo.getBank_cate(),
												"String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context,
												"bank_card",
												userInfo.getBank_card(),
												"String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context,
												"w_profit",
												userInfo.getW_profit() + "",
												"String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context, "zong",
												userInfo.getZong() + "",
												"String");
										PubSharedPreferences.setUserValue(
												OkitApplication.context,
												"paypw", userInfo.getPaypw()
														+ "", "String");
										// 保存当前用户的银行卡
										OkitApplication.card = userInfo
												.getCard();
										OkitApplication.name = userInfo
												.getName();
										OkitApplication.bankcard = userInfo
												.getBank_card();
										OkitApplication.bankcate = userInfo
												.getBank_cate();
									}
									// The screen closes only on status 1, but the server message
									// is toasted either way, using the application context.
									if (user.getStatus() == 1) {
										finish();
									}
									ToastUtils.makeTextLong(
											getApplicationContext(),
											user.getMessage());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// Runs whether or not the reply parsed, so the dialog never stays up
							// after a successful HTTP response.
							if (dialog != null) {
								dialog.dismiss();
								dialog = null;
							}
						}

						@Override
						@Deprecated
						public void onFailure(Throwable error, String content) {
							// The failure path only removes the dialog and shows no message to the
							// user.
							super.onFailure(error, content);
							if (dialog != null) {
								dialog.dismiss();
								dialog = null;
							}
						}
					});
		}
	}

}
