/*
 * Resets a password by phone number in two steps. Tapping the code button reads the phone field,
 * posts it with type "2" to the SMS code endpoint, and on a "success" state starts a 90-second
 * countdown that keeps the button disabled. Tapping submit shows a load dialog whose onLoad checks
 * the code and the two passwords, then posts them with the stored number to the reset endpoint; a
 * "success" state finishes the screen. The number is stored only by the code request, so submit
 * sends the number from the last code request, or an empty string if none was made.
 */
package com.rendavio.activity.myhome;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
 * 找回密码
 */
public class FindPasswordAct extends BaseActivity implements View.OnClickListener {
	private Button findPassCommit = null;// 提交按钮

	private EditText username_ET = null;// 手机号码

	private EditText YZM_ET = null;// 验证码

	private EditText newpassword_ET = null;// 新的密码

	private EditText againpassword_ET = null;// 再次输入密码

	/**
	 * Created once in initView; start is called again on each successful code request.
	 */
	private TimeCount time;

	private Button getYZM;// 获取验证码

	private String yzmStr = "";

	private String newpassStr = "";

	private String againpassStr = "";

	/**
	 * Set only by checkUserName, never read from the field at submit time.
	 */
	private String usernameString = "";

	/**
	 * Replaced with a new dialog on every submit tap; the request callbacks dismiss whichever one
	 * is current.
	 */
	private AbLoadDialogFragment mDialogFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d03_findpass_activity);
		initView();
		initData();
	}

	private void initView() {
		setHeaderTitle("找回密码");
		registerOnBack();
		getYZM = (Button) findViewById(R.id.getyanzhengma_btn);
		getYZM.setOnClickListener(this);
		findPassCommit = (Button) findViewById(R.id.findpass_commit_btn);
		findPassCommit.setOnClickListener(this);
		YZM_ET = (EditText) findViewById(R.id.yanzhengma_et);
		username_ET = (EditText) findViewById(R.id.username_et);
		newpassword_ET = (EditText) findViewById(R.id.newpassword_et);
		againpassword_ET = (EditText) findViewById(R.id.again_newpassword_et);

		// 90,000 ms total with a tick each 1,000 ms.
		time = new TimeCount(getYZM, 90000, 1000);
	}

	private void initData() {

	}

	/**
	 * Runs from the load dialog's onLoad, so the dialog is already showing here. The branches that
	 * only show a toast dismiss it; otherwise the request callbacks do.
	 */
	private void submitVerificationCode() {
		// Checks run in this order: mismatching passwords, then an empty code, then empty
		// passwords; since the two passwords are equal by then, one empty means both are.
		yzmStr = YZM_ET.getText().toString();
		newpassStr = newpassword_ET.getText().toString();
		againpassStr = againpassword_ET.getText().toString();

		if (newpassStr.equals(againpassStr)) {
			if (yzmStr.isEmpty()) {
				mDialogFragment.dismiss();
				ToastUtils.makeTextLong(this, "请输入验证码");
			} else {

				if (newpassStr.isEmpty() || againpassStr.isEmpty()) {
					mDialogFragment.dismiss();
					ToastUtils.makeTextLong(this, "请输入6位以上新密码");
				} else {
					doFindPws();
				}
			}
		} else {
			mDialogFragment.dismiss();
			ToastUtils.makeTextLong(this, "两次密码输入不一致，请重新输入");
		}
	}

	private void doFindPws() {
		// mobile comes from usernameString, not the phone field.
		RequestParams rqParams = new RequestParams();
		rqParams.put("password", newpassStr);
		rqParams.put("repassword", againpassStr);
		rqParams.put("mobile", usernameString);
		rqParams.put("mobilecode", yzmStr);

		KuwoRestClient.post(UrlUtils.findPwd(), rqParams, this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						if (content != null
								&& !content.equalsIgnoreCase("")) {

							try {
								JSONObject jsonObject = new JSONObject(content);
								String msgString = jsonObject
										.getString("message");
								String state = jsonObject.getString("state");
								// mDialogFragment is the one created by the submit click. If the
								// reply has no "message" or "state" key, getString throws before
								// this line and the catch below dismisses the dialog.
								mDialogFragment.dismiss();
								// The toast uses the application context, so the server message
								// still shows after finish closes the screen.
								if (state.equalsIgnoreCase("success")) {
									finish();
								}
								ToastUtils.makeTextLong(
										getApplicationContext(), msgString);

							} catch (JSONException e) {
								e.printStackTrace();
								mDialogFragment.dismiss();
							}

						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A transport failure only closes the dialog; no message is shown.
						mDialogFragment.dismiss();
					}
				});

	}

	// 输入并检测手机号码
	private boolean checkUserName() {
		// Returns true once the request is sent, whatever the server later answers.
		usernameString = username_ET.getText().toString();
		if (usernameString.isEmpty()) {
			ToastUtils.makeTextLong(this, "请输入手机号");
			return false;
		} else {
			checkPhone();
		}
		return true;
	}

	// 检测手机号码
	private void checkPhone() {
		// The number and the type value are sent as they are; only the reply's state and message
		// are read.
		RequestParams rqParams = new RequestParams();
		rqParams.put("mobile", usernameString);
		rqParams.put("type", "2");

		KuwoRestClient.post(UrlUtils.sendSmsCode(), rqParams, this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						if (content != null
								&& !content.equalsIgnoreCase("")) {

							try {
								JSONObject jsonObject = new JSONObject(content);
								String msgString = jsonObject
										.getString("message");
								String state = jsonObject.getString("state");
								// Any other state leaves the button enabled for another try, while
								// the server message is shown either way.
								if (state.equalsIgnoreCase("success")) {
									time.start();
								}
								ToastUtils.makeTextLong(
										getApplicationContext(), msgString);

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

	/** The code button's countdown; RegisterAct's button counts down the same way. */
	static class TimeCount extends CountDownTimer {
		/**
		 * The button this timer disables and relabels on each tick and restores on finish.
		 */
		private final Button getYZM;

		public TimeCount(Button getYZM, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			this.getYZM = getYZM;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getYZM.setText("获取验证码");
			getYZM.setBackgroundResource(R.drawable.d05_status_bg);
			getYZM.setEnabled(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division shows whole seconds left: 45,300 ms remaining shows "45秒".
			getYZM.setEnabled(false);
			getYZM.setBackgroundResource(R.drawable.d05_full_btn);
			getYZM.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getyanzhengma_btn:
			checkUserName();
			break;
		case R.id.findpass_commit_btn:
			// The load dialog's onLoad calls submitVerificationCode, so validation runs only after
			// the dialog is up.
			mDialogFragment = AbDialogUtil.showLoadDialog(
					FindPasswordAct.this, R.drawable.ic_load,
					"提交中,请等一小会");
			mDialogFragment
					.setAbDialogOnLoadListener(new AbDialogFragment.AbDialogOnLoadListener() {
						@Override
						public void onLoad() {
							submitVerificationCode();
						}
					});

			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ToastUtils.makeTextLong(getApplicationContext(), "修改密码成功");
				finish();
			}
		}
	};
}
