/*
 * Registers an account with a mobile number, an SMS code and the password typed twice. getCode
 * asks the server to send a type 1 code and, when state is "success", starts the shared
 * FindPasswordAct.TimeCount countdown on the code button. Submitting first opens a load dialog
 * whose onLoad runs submitRegister, which either closes the dialog with a prompt or calls
 * doRegister; doRegister's callbacks close the dialog when the reply comes, and "success" finishes
 * the screen.
 */
package com.rendavio.activity.myhome;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.fragment.AbDialogFragment;
import com.ab.fragment.AbLoadDialogFragment;
import com.ab.util.AbDialogUtil;
import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：手机号、短信验证码、密码
 */
public class RegisterAct extends BaseActivity implements View.OnClickListener {
	private Button registerCommit = null;// 注册按钮

	private EditText username_ET = null;// 手机号码

	private EditText YZM_ET = null;// 验证码

	private EditText password_ET = null;// 密码

	private EditText againpassword_ET = null;// 再次输入密码

	/**
	 * Countdown built on getYZM; started only after the server confirms the code was sent.
	 */
	private FindPasswordAct.TimeCount time;

	private Button getYZM;// 获取验证码

	/**
	 * Filled from the inputs by submitRegister and getCode just before use; doRegister reads them,
	 * so it must run after submitRegister has filled them.
	 */
	private String usernameString = "";

	private String yzmStr = "";

	private String passStr = "";

	private String againpassStr = "";

	/**
	 * Created in onClick for each submit before submitRegister runs, so every dismiss in
	 * submitRegister and doRegister finds a dialog.
	 */
	private AbLoadDialogFragment mDialogFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d01_register_act);
		initView();
	}

	private void initView() {
		setHeaderTitle("注册");
		registerOnBack();
		getYZM = (Button) findViewById(R.id.getyanzhengma_btn);
		getYZM.setOnClickListener(this);
		registerCommit = (Button) findViewById(R.id.register_commit_btn);
		registerCommit.setOnClickListener(this);
		username_ET = (EditText) findViewById(R.id.username_et);
		YZM_ET = (EditText) findViewById(R.id.yanzhengma_et);
		password_ET = (EditText) findViewById(R.id.newpassword_et);
		againpassword_ET = (EditText) findViewById(R.id.again_newpassword_et);

		// 重新获取验证码的倒计时 90 秒
		time = new FindPasswordAct.TimeCount(getYZM, 90000, 1000);
	}

	/**
	 * 在加载框的 onLoad 里执行，检查不通过时关闭加载框
	 */
	private void submitRegister() {
		usernameString = username_ET.getText().toString();
		yzmStr = YZM_ET.getText().toString();
		passStr = password_ET.getText().toString();
		againpassStr = againpassword_ET.getText().toString();

		// Checks run in order and only the first failing one is shown: an empty phone and an empty
		// code give only the phone prompt.
		if (usernameString.isEmpty()) {
			mDialogFragment.dismiss();
			ToastUtils.makeTextLong(this, "请输入手机号");
		} else if (yzmStr.isEmpty()) {
			mDialogFragment.dismiss();
			ToastUtils.makeTextLong(this, "请输入验证码");
		} else if (passStr.isEmpty()) {
			mDialogFragment.dismiss();
			ToastUtils.makeTextLong(this, "请输入密码");
		} else if (!passStr.equals(againpassStr)) {
			mDialogFragment.dismiss();
			ToastUtils.makeTextLong(this, "两次密码输入不一致，请重新输入");
		} else {
			doRegister();
		}
	}

	private void doRegister() {
		RequestParams rqParams = new RequestParams();
		rqParams.put("mobile", usernameString);
		rqParams.put("mobilecode", yzmStr);
		rqParams.put("password", passStr);
		rqParams.put("repassword", againpassStr);

		KuwoRestClient.post(UrlUtils.registerUser(), rqParams, this,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						mDialogFragment.dismiss();
						// An empty reply leaves the dialog closed with no message.
						if (content != null && !content.equalsIgnoreCase("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								String msgString = jsonObject.getString("message");
								String state = jsonObject.getString("state");
								if (state.equalsIgnoreCase("success")) {
									// The toast after finish uses the application context, so it
									// still shows once the screen closes.
									finish();
								}
								ToastUtils.makeTextLong(getApplicationContext(), msgString);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						mDialogFragment.dismiss();
					}
				});
	}

	// 输入手机号并获取验证码
	private void getCode() {
		usernameString = username_ET.getText().toString();
		if (usernameString.isEmpty()) {
			ToastUtils.makeTextLong(this, "请输入手机号");
			return;
		}
		RequestParams rqParams = new RequestParams();
		rqParams.put("mobile", usernameString);
		// 注册用 type 1，找回密码用 type 2
		rqParams.put("type", "1");

		KuwoRestClient.post(UrlUtils.sendSmsCode(), rqParams, this,
				new AsyncHttpResponseHandler() {

					// Only onSuccess is overridden here, so a failed request neither starts the
					// countdown nor shows a message from this class.
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (content != null && !content.equalsIgnoreCase("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								String msgString = jsonObject.getString("message");
								String state = jsonObject.getString("state");
								if (state.equalsIgnoreCase("success")) {
									// Started only on "success", so a refused request leaves the
									// button ready for another try.
									time.start();
								}
								ToastUtils.makeTextLong(getApplicationContext(), msgString);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getyanzhengma_btn:
			getCode();
			break;
		case R.id.register_commit_btn:
			// The dialog is shown first and the checks run in its onLoad, so submitRegister always
			// has a dialog to dismiss.
			mDialogFragment = AbDialogUtil.showLoadDialog(RegisterAct.this,
					R.drawable.ic_load, "提交中,请等一小会");
			mDialogFragment
					.setAbDialogOnLoadListener(new AbDialogFragment.AbDialogOnLoadListener() {
						@Override
						public void onLoad() {
							submitRegister();
						}
					});
			break;
		default:
			break;
		}
	}
}
