/*
 * Changes the user's payment password. Three grid inputs collect the old, new and repeated
 * passwords, and the submit button validates them and posts them to the server. A successful reply
 * refreshes the cached user profile. Each listener copies its view's text into a string field only
 * when the view reports its maximum length, so CheckFormat sees the empty default until a grid is
 * filled. postData shows a progress dialog and sends the request, and both response callbacks
 * dismiss and clear that dialog. The cached paypw value written here is what D21_ManagePayPwdAct
 * later reads to choose between setting and changing the password.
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
 * 修改支付密码
 */
public class D21_ChangePayPwdAct extends BaseActivity implements
		View.OnClickListener {

	/** 原支付密码 */
	private GridPasswordView old_password;
	/** 支付密码 */
	private GridPasswordView password;
	/** 确认支付密码 */
	private GridPasswordView password_again;
	/** 提交 */
	private Button submite_btn;

	/** 原支付密码 */
	private String oldpasswordStr = "";
	/** 支付密码 */
	private String passwordStr = "";
	/** 确认支付密码 */
	private String password_againStr = "";
	/**
	 * Created for each submission in postData and set back to null by the success or failure
	 * callback.
	 */
	private CustomProgressDialog dialog = null;

	/**
	 * Assigned on each JSON reply; user and userInfo keep the last parsed response.
	 */
	private LoginParser LoginParser;
	private User user;
	private UserInfo userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d21_changepaypwd_layout);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		registerOnBack();
		setHeaderTitle("修改支付密码");
		old_password = (GridPasswordView) findViewById(R.id.old_password);
		password = (GridPasswordView) findViewById(R.id.password);
		password_again = (GridPasswordView) findViewById(R.id.password_again);
		submite_btn = (Button) findViewById(R.id.submite_btn);
		submite_btn.setOnClickListener(this);

		// These listeners fill the three string fields that CheckFormat validates and postData
		// sends.
		old_password.setOnPasswordChangedListener(oldpasslistener);
		password.setOnPasswordChangedListener(passlistener);
		password_again.setOnPasswordChangedListener(again_passlistener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交
		case R.id.submite_btn:
			postData();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证格式
	 * 
	 * @return 格式是否正确
	 */
	private boolean CheckFormat() {
		// The checks run in order and only the first failing one shows a toast. For example, old
		// "123456", new "654321" and repeat "654320" pass every emptiness and length check and
		// stop at the mismatch message.
		boolean result = false;
		if (oldpasswordStr == null || oldpasswordStr.equalsIgnoreCase("")) {
			ToastUtils.makeTextLong(D21_ChangePayPwdAct.this, "请输入原支付密码");
		} else if (oldpasswordStr.length() < 6) {
			ToastUtils.makeTextLong(D21_ChangePayPwdAct.this, "支付密码不能小于6位！");
		} else if (passwordStr == null || passwordStr.equalsIgnoreCase("")) {
			ToastUtils.makeTextLong(D21_ChangePayPwdAct.this, "请输入支付密码");
		} else if (passwordStr.length() < 6) {
			ToastUtils.makeTextLong(D21_ChangePayPwdAct.this, "支付密码不能小于6位！");
		} else if (password_againStr == null
				|| password_againStr.equalsIgnoreCase("")) {
			ToastUtils.makeTextLong(D21_ChangePayPwdAct.this, "请再次输入支付密码");
		} else if (password_againStr.length() < 6) {
			ToastUtils.makeTextLong(D21_ChangePayPwdAct.this, "支付密码不能小于6位！");
		} else if (!passwordStr.equalsIgnoreCase(password_againStr)) {
			ToastUtils.makeTextLong(D21_ChangePayPwdAct.this, "两次输入密码不一致，请重新输入！");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 发送data
	 */
	private void postData() {
		// A failed check has already shown its toast, so nothing is sent and no dialog is opened.
		if (!CheckFormat()) {
			return;
		}
		dialog = new CustomProgressDialog(this, "正在加载中...", R.anim.ic_loading);
		dialog.show();

		RequestParams params = new RequestParams();
		// All three entered values are sent, together with the fixed type value and the
		// application-wide securityKey.
		params.put("paypw", oldpasswordStr);
		params.put("newpaypw", passwordStr);
		params.put("repaypw", password_againStr);
		params.put("type", "2");
		params.put("securityKey", OkitApplication.securityKey);
		KuwoRestClient.post(UrlUtils.setPayPassword(), params,
				this, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						// called before request is started
						super.onStart();
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						// A reply that is not valid JSON skips parsing and only reaches the dialog
						// cleanup below.
						if (StringUtil.isGoodJson(content)) {
							LoginParser = new LoginParser();
							try {
								user = LoginParser.parseJSON(content);
								userInfo = user.getList().getUserinfo();
								if (userInfo != null) {
									// Points and end date are stored only when non-empty, so an
									// empty value keeps whatever was cached before. The fields
									// after them are written unconditionally.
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
									PubSharedPreferences.setUserValue(
											OkitApplication.context, "card",
											userInfo.getCard(), "String");
									PubSharedPreferences
											.setUserValue(OkitApplication.context,
													"bank_cate", userInfo.getBank_cate(), "String");
									PubSharedPreferences
											.setUserValue(OkitApplication.context,
													"bank_card", userInfo.getBank_card(), "String");
									PubSharedPreferences.setUserValue(
											OkitApplication.context, "w_profit",
											userInfo.getW_profit() + "", "String");
									PubSharedPreferences.setUserValue(
											OkitApplication.context, "zong",
											userInfo.getZong() + "", "String");
									// D21_ManagePayPwdAct reads this cached paypw to decide
									// whether to open the set screen or the change screen.
									PubSharedPreferences.setUserValue(
											OkitApplication.context, "paypw",
											userInfo.getPaypw() + "", "String");
									// These static copies are read by other screens; for example,
									// card decides the recovery path in D21_ManagePayPwdAct and
									// name is shown masked in D21_FindPayPwd_Step1.
									OkitApplication.card = userInfo.getCard();
									OkitApplication.name = userInfo.getName();
									OkitApplication.bankcard = userInfo.getBank_card();
									OkitApplication.bankcate = userInfo.getBank_cate();
								}
								// Status 1 closes the screen. The server message is toasted
								// whatever the status, so the user sees why a change was refused.
								if(user.getStatus()==1){
									finish();
								}
								
								ToastUtils.makeTextLong(getApplicationContext(), user.getMessage());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// This runs after parsing, including when a JSONException was caught, so
						// the dialog closes after any JSON reply that parses or fails that way.
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);

						// A failed request leaves the screen open with no toast; only the dialog
						// is closed.
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					}
				});
	}

	/**
	 * 原支付密码
	 */
	GridPasswordView.OnPasswordChangedListener oldpasslistener = new GridPasswordView.OnPasswordChangedListener() {
		@Override
		public void onChanged(String psw) {

		}

		@Override
		public void onMaxLength(String psw) {
			// Only a completely filled grid is copied. Partial input leaves the previous value,
			// which starts out empty.
			oldpasswordStr = psw;
		}

	};

	/**
	 * 支付密码
	 */
	GridPasswordView.OnPasswordChangedListener passlistener = new GridPasswordView.OnPasswordChangedListener() {
		@Override
		public void onChanged(String psw) {

		}

		@Override
		public void onMaxLength(String psw) {
			passwordStr = psw;
		}

	};

	/**
	 * 确认支付密码
	 */
	GridPasswordView.OnPasswordChangedListener again_passlistener = new GridPasswordView.OnPasswordChangedListener() {
		@Override
		public void onChanged(String psw) {

		}

		@Override
		public void onMaxLength(String psw) {
			password_againStr = psw;
		}

	};
}
