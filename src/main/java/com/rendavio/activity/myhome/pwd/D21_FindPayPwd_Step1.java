/*
 * Handles the first step of recovering the payment password. The user types an ID card number and
 * a bound bank card number, and these are checked for presence and posted to the server. On status
 * 1 the screen opens D21_SetPayPwdAct and closes itself; any other status shows the server
 * message. The progress dialog is shown before the request and cleared by both the success and
 * failure callbacks.
 */
package com.rendavio.activity.myhome.pwd;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回支付密码 第1步
 */
public class D21_FindPayPwd_Step1 extends BaseActivity implements
		View.OnClickListener {
	private TextView name_tv;
	/** 下一步 */
	private TextView nextstep_tv;

	/** 身份证号 */
	private EditText card_et;
	/** 银行卡号 */
	private EditText bankcard_et;

	/** 身份证号 */
	private String cardStr = "";
	/** 银行卡号 */
	private String bankcardStr = "";
	private CustomProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d21_findpaypwd_step1_layout);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		registerOnBack();
		setHeaderTitle("找回支付密码");
		name_tv = (TextView) findViewById(R.id.name_tv);
		// 隐藏姓名的第一个字
		String nbString = OkitApplication.name.substring(1, OkitApplication.name.length());
		// For example, a cached name "ABC" is shown as "*BC". The value comes from
		// OkitApplication.name, which profile refreshes such as the one in D21_ChangePayPwdAct
		// fill.
		name_tv.setText("*" + nbString);
		nextstep_tv = (TextView) findViewById(R.id.nextstep_tv);
		nextstep_tv.setOnClickListener(this);
		card_et = (EditText) findViewById(R.id.card_et);
		bankcard_et = (EditText) findViewById(R.id.bankcard_et);
	}

	private void postData() {
		// checkFormat also copies the EditText contents into cardStr and bankcardStr, so it must
		// run before those fields are put into params.
		if (!checkFormat()) {
			return;
		}
		dialog = new CustomProgressDialog(this, "正在加载中...", R.anim.ic_loading);
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("card", cardStr);
		params.put("bank_card", bankcardStr);
		params.put("securityKey", OkitApplication.securityKey);

		KuwoRestClient.post(UrlUtils.findPayPassword(), params,
				this, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						// 请求开始
						super.onStart();
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// Empty and non-JSON bodies are ignored apart from closing the dialog
						// below.
						if (content != null && !content.equalsIgnoreCase("")) {
							if (StringUtil.isGoodJson(content)) {
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									// getInt and getString throw JSONException when the key is
									// missing; that is caught and only printed, and the user gets
									// no toast.
									if (jsonObject.getInt("status") == 1) {
										JumperUtils.JumpTo(
												D21_FindPayPwd_Step1.this,
												D21_SetPayPwdAct.class);
										// Because this screen finishes, pressing back on the
										// set-password screen does not return to this step.
										finish();
									} else {
										ToastUtils.makeTextLong(
												D21_FindPayPwd_Step1.this,
												jsonObject.getString("message"));
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(Throwable error, String content) {
						// 请求失败
						super.onFailure(error, content);
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					}

				});
	}

	/**
	 * 验证格式
	 * 
	 * @return 格式是否正确
	 */
	private boolean checkFormat() {
		boolean result = false;

		// Values are taken as typed, without trimming, so a field holding only spaces counts as
		// filled.
		cardStr = card_et.getText().toString();
		bankcardStr = bankcard_et.getText().toString();

		if (cardStr == null || cardStr.equalsIgnoreCase("")) {
			ToastUtils.makeTextLong(this, "请输入您的身份证号");
		} else if (bankcardStr == null || bankcardStr.equalsIgnoreCase("")) {
			ToastUtils.makeTextLong(this, "请输入您绑定的银行卡卡号");
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextstep_tv:
			postData();
			break;
		default:
			break;
		}
	}
}
