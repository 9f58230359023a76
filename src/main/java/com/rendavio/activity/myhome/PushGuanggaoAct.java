/*
 * Collects a merchant's name, phone, city, address and description and posts them with securityKey
 * to setAd. The city comes from PushCityListActivity, which returns the name to display and the id
 * that submit sends. submit refuses to post until name, phone and a city id are present, and the
 * screen closes only when the server answers status 1.
 */
package com.rendavio.activity.myhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevio.citylist.PushCityListActivity;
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
 * 免费入驻：填写商家名称、电话、城市、地址和简介后提交
 */
public class PushGuanggaoAct extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_CITY = 1;

	private EditText company_et;// 商家名称
	private EditText telphone_et;// 联系电话
	private TextView city_tv;// 所在城市
	private EditText des_et;// 详细地址
	private EditText intro_et;// 商家简介

	/**
	 * Empty until a city is picked and set only in onActivityResult, so the form can't be sent
	 * without going through the city list.
	 */
	private String city_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d27_push_guanggao_act);
		initView();
	}

	private void initView() {
		setHeaderTitle("免费入驻");
		registerOnBack();
		// The header button shares onClick with the city field; the switch tells them apart by the
		// id common_header_text_right.
		setHeaderRightBtn("提交", 0, this);
		company_et = (EditText) findViewById(R.id.push_company_et);
		telphone_et = (EditText) findViewById(R.id.push_telphone_et);
		city_tv = (TextView) findViewById(R.id.push_city_tv);
		city_tv.setOnClickListener(this);
		des_et = (EditText) findViewById(R.id.push_des_et);
		intro_et = (EditText) findViewById(R.id.push_intro_et);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_city_tv:
			startActivityForResult(new Intent(this, PushCityListActivity.class), REQUEST_CITY);
			break;
		case R.id.common_header_text_right:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CITY && resultCode == RESULT_OK) {
			// Shows the "city" extra and stores "cityid"; picking again overwrites both.
			city_tv.setText(data.getStringExtra("city"));
			city_id = data.getStringExtra("cityid");
		}
	}

	private void submit() {
		String company = company_et.getText().toString();
		String telphone = telphone_et.getText().toString();
		// Address and description are optional and are sent even when empty.
		if (company.isEmpty() || telphone.isEmpty() || city_id.isEmpty()) {
			ToastUtils.makeTextLong(this, "请填写商家名称、联系电话并选择城市");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("company", company);
		params.put("telphone", telphone);
		params.put("city_id", city_id);
		params.put("des", des_et.getText().toString());
		params.put("intro_new", intro_et.getText().toString());
		params.put("securityKey", OkitApplication.securityKey);

		KuwoRestClient.post(UrlUtils.setAd(), params, this, new AsyncHttpResponseHandler() {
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
					JSONObject jsonObject = new JSONObject(content);
					ToastUtils.makeTextLong(getApplicationContext(), jsonObject.getString("message"));
					// On any other status the message toast is the only feedback and the form
					// stays filled for another try.
					if (jsonObject.getInt("status") == 1) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A network failure only closes the dialog, leaving the form as typed.
				dismissProgressDialog();
			}
		});
	}
}
