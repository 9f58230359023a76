/*
 * Sends a recharge amount to the postAlipay endpoint and shows the server's message both in
 * pay_result_tv and as a toast. onClick checks the typed amount, pay builds the request from it
 * and securityKey, and the callbacks report the reply or a network failure.
 */
package com.rendavio.activity.myhome;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值：向服务器提交支付宝充值，显示服务器的答复。余额只以服务器为准，本页不改本地余额。
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

	private EditText pay_money_et;
	private TextView pay_result_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_recharge_layout);
		registerOnBack();
		setHeaderTitle("充值");
		pay_money_et = (EditText) findViewById(R.id.pay_money_et);
		pay_result_tv = (TextView) findViewById(R.id.pay_result_tv);
		findViewById(R.id.pay_submit_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		float money;
		try {
			// Text that isn't a number, including an empty field, becomes 0 and gets the same
			// prompt as a zero or negative amount.
			money = Float.parseFloat(pay_money_et.getText().toString());
		} catch (NumberFormatException e) {
			money = 0;
		}
		if (money <= 0) {
			ToastUtils.makeTextLong(getApplicationContext(), "请输入充值金额");
			return;
		}
		pay(money);
	}

	private void pay(float money) {
		RequestParams params = new RequestParams();
		// 与其他金额接口相同，以元的十倍取整提交
		params.put("money", "" + (int) Math.floor(money * 10.0F));
		params.put("securityKey", OkitApplication.securityKey);
		KuwoRestClient.post(UrlUtils.postAlipay(), params, this, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				dismissProgressDialog();
				try {
					// A reply that isn't JSON or lacks "message" only prints the stack trace,
					// leaving the previous result text on screen.
					JSONObject jsonObject = new JSONObject(content);
					pay_result_tv.setText(jsonObject.getString("message"));
					ToastUtils.makeTextLong(getApplicationContext(), jsonObject.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissProgressDialog();
				// A network failure writes this fixed text in place of the server's message.
				pay_result_tv.setText("支付请求失败，请稍后再试");
			}
		});
	}
}
