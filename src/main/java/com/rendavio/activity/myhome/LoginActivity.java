/*
 * Presents a login form, checks that both fields are non-empty, posts the credentials and, on a
 * reply whose status is 1, copies the returned profile into the per-user preference store before
 * finishing with RESULT_OK. Saved credentials come from two places: the per-user store when
 * IS_MEMORY is "true", and the private "reme" preferences when ISCHECK is set. The "reme" values
 * are applied second, so when both flags are set they win. The checkbox writes only ISCHECK at
 * once; the name and password reach "reme" only after a successful login with the box checked.
 */
package com.rendavio.activity.myhome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.bean.User;
import com.rendavio.bean.UserBean;
import com.rendavio.bean.UserInfo;
import com.rendavio.parser.LoginParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

public class LoginActivity extends BaseActivity {

	private EditText loginNameET, passwordET;

	private LoginParser LoginParser;
	/**
	 * Filled by Check() from the two fields and read by doLogin(), so Check() must run first.
	 */
	private String LoginName, password;
	private Button LoginBtn, register_btn;
	/**
	 * Result of parsing the login reply; only used inside the success handler.
	 */
	private User user;

	private CheckBox rememberPassword;
	private SharedPreferences sp;
	private TextView forgetPassword;

	private UserInfo userInfo;
	private UserBean userBean;

	/**
	 * Holds the activity as a Context so the anonymous response handler, where this is the
	 * handler, can reach the preference store.
	 */
	private Context mActivity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.d02_login_activity);

		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		// "reme" holds the checkbox flag ISCHECK plus USER_NAME and PASSWORD for this screen
		// alone.
		sp = this.getSharedPreferences("reme", Context.MODE_PRIVATE);

		loginNameET = (EditText) findViewById(R.id.LoginName);
		passwordET = (EditText) findViewById(R.id.password);
		// 登陆
		LoginBtn = (Button) findViewById(R.id.login_btn);
		LoginBtn.setOnClickListener(mOnclickListener);
		// 注册
		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(mOnclickListener);
		if (PubSharedPreferences.getUserValue(this, "IS_MEMORY", "String")
				.equalsIgnoreCase("true")) {
			loginNameET.setText(PubSharedPreferences.getUserValue(this,
					"PHONE_NUM", "String"));

			passwordET.setText(PubSharedPreferences.getUserValue(this,
					"PASSWORD", "String"));
		}

		// 记住密码

		rememberPassword = (CheckBox) findViewById(R.id.rememberPassword);
		// 忘记密码
		forgetPassword = (TextView) findViewById(R.id.forgetPassword);
		forgetPassword.setOnClickListener(mOnclickListener);

		// Runs after the IS_MEMORY block, so these values overwrite any text set there.
		if (sp.getBoolean("ISCHECK", false)) {
			rememberPassword.setChecked(true);
			loginNameET.setText(sp.getString("USER_NAME", ""));
			passwordET.setText(sp.getString("PASSWORD", ""));
		}

		rememberPassword
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// commit() writes synchronously, so the flag is on disk before the next
						// screen reads it.
						if (rememberPassword.isChecked()) {
							sp.edit().putBoolean("ISCHECK", true).commit();

						} else {
							sp.edit().putBoolean("ISCHECK", false).commit();
						}
					}
				});
	}

	private void initData() {
		// Check() both validates and stores the field text into LoginName and password, which
		// doLogin() then sends.
		if (Check()) {
			doLogin();
		}
	}

	/* 登录 */
	private void doLogin() {
		RequestParams rqParams = new RequestParams();
		rqParams.put("username", LoginName);
		rqParams.put("password", password);

		KuwoRestClient.post(UrlUtils.doLogin(), rqParams, this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// A null or empty body is ignored: no result is set and the screen stays
						// open without a message.
						if (content != null && !content.equalsIgnoreCase("")) {
							LoginParser = new LoginParser();
							// jiexi
							try {
								user = LoginParser.parseJSON(content);

								// A null user or any status other than 1 leaves the screen open
								// with no feedback.
								if (user != null && user.getStatus() == 1) {
									// Credentials are written only here, so a failed login never
									// overwrites a previously remembered pair.
									if (rememberPassword.isChecked()) {
										SharedPreferences.Editor editor = sp.edit();
										editor.putString("USER_NAME",
												LoginName);
										editor.putString("PASSWORD", password);
										editor.commit();
									}

									// The bean carries securityKey and shop_id, and its nested
									// userinfo carries the profile fields stored below.
									userBean = user.getList();
									userInfo = userBean.getUserinfo();

									// ModifyData reads this securityKey back to authorise profile
									// edits, and MyFavoriteAct reads the uid stored next.
									PubSharedPreferences.setUserValue(
											mActivity, "securityKey",
											userBean.getSecurityKey(), "String");

									PubSharedPreferences.setUserValue(
											mActivity, "uid",
											userInfo.getUid(), "String");

									PubSharedPreferences.setUserValue(
											mActivity, "username",
											userInfo.getUsername(), "String");

									PubSharedPreferences.setUserValue(
											mActivity, "avatar",
											userInfo.getAvatar(), "String");

									PubSharedPreferences.setUserValue(
											mActivity, "JIFEN",
											userInfo.getCredit7(), "String");

									PubSharedPreferences.setUserValue(
											mActivity, "mobile",
											userInfo.getMobile(), "String");

									PubSharedPreferences.setUserValue(
											mActivity, "sex",
											userInfo.getGender(), "String");

									PubSharedPreferences.setUserValue(
											mActivity, "realname",
											userInfo.getRealname(), "String");

									PubSharedPreferences.setUserValue(
											mActivity,
											"location_text",
											userInfo.getLocation_text(),
											"String");
									PubSharedPreferences.setUserValue(
											mActivity, "shop_id",
											userBean.getShop_id(), "String");

									// The result intent carries no extras; the caller learns only
									// RESULT_OK and must read the preference store for the
									// profile.
									Intent intent = new Intent();

									setResult(RESULT_OK, intent);
									finish();
								}
							} catch (JSONException e) {
								// A malformed reply is only logged; nothing is stored and the
								// screen stays open.
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Network failures show nothing to the user.
						super.onFailure(error, content);

					}

				});

	}

	View.OnClickListener mOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 登陆
			case R.id.login_btn:
				initData();

				break;
			// 注册
			case R.id.register_btn:

				JumperUtils.JumpTo(LoginActivity.this, RegisterAct.class);

				break;
			case R.id.forgetPassword:

				JumperUtils.JumpTo(LoginActivity.this, FindPasswordAct.class);

				break;
			default:

				break;
			}
		}
	};

	/*
	 *
	 * 登陆前的验证
	 */

	private boolean Check() {
		// Returns true only when both fields are non-empty. The name is tested first, so when both
		// are empty only the user-name toast appears. With the name "a" and an empty password, the
		// password toast appears and the result is false.
		boolean result = false;
		LoginName = loginNameET.getText().toString();
		password = passwordET.getText().toString();
		if (LoginName == null || LoginName.length() <= 0) {
			ToastUtils.makeTextLong(LoginActivity.this, "用户名不能为空!");
		} else {
			if (password == null || password.length() <= 0) {
				ToastUtils.makeTextLong(LoginActivity.this, "密码不能为空!");
			} else {
				result = true;

			}
		}
		return result;
	}
}
