/*
 * Edits a single profile field. The caller passes a string array "Data": index 0 is the header
 * title, 1 the current value, and 2 a flag choosing the field. On save, changed text is posted
 * with the stored securityKey to the modify endpoint. A reply that parses as JSON updates the
 * local copy, shows the server's "message" and returns the new text as "editdata" with RESULT_OK.
 * Only "edit_realname" and "edit_nickname" are handled; any other flag makes save do nothing.
 */
package com.rendavio.activity.myhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyData extends BaseActivity{
	private EditText modify_data_edit;
	private String securityKey="";
	private String[] strArray ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.modify_data);
		// The array needs at least three elements, because onCreate indexes strArray[2]
		// immediately.
		strArray = getIntent().getStringArrayExtra("Data");
		// The key is written by LoginActivity after a successful login.
		securityKey = PubSharedPreferences.getUserValue(ModifyData.this, "securityKey", "String");
		initView(strArray[2]);
	}

	private void initView(String flag) {
		registerOnBack();
		setHeaderTitle(strArray[0]);
		setHeaderRightBtn("保存", R.drawable.btn_right);
		Button btnButton = (Button) findViewById(R.id.common_header_text_right);
		btnButton.setVisibility(View.VISIBLE);
		btnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData(flag);
			}
		});
		modify_data_edit = (EditText)findViewById(R.id.modify_data_edit);
		modify_data_edit.setText(strArray[1]);
	}
	protected void initData(String flag) {
		RequestParams params = new RequestParams();
		// The change test ignores case, so editing "Tom" to "tom" counts as unchanged and only
		// shows the not-modified toast.
		if (flag.equalsIgnoreCase("edit_realname")) {
			if (! modify_data_edit.getText().toString().equalsIgnoreCase(strArray[1])) {
				params.put("realname", modify_data_edit.getText().toString());
				params.put("securityKey", securityKey);
				KuwoRestClient.post(UrlUtils.ModifyUserInfo(), params, this, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							// The reply must be a JSON object. If it is not, the exception is
							// logged and nothing is saved or returned. If it parses but lacks
							// "message", the preference below is already updated, yet the toast,
							// result and finish are skipped.
							JSONObject jsonObject = new JSONObject(content);
							// The reply body is not checked for a success field; any parseable
							// JSON is taken as accepted, and the local realname is overwritten.
							PubSharedPreferences.setUserValue(getApplicationContext(), "realname",  modify_data_edit.getText().toString(), "String");
							ToastUtils.makeTextLong(getApplicationContext(), jsonObject.getString("message"));
							Intent intent = new Intent();
							intent.putExtra("editdata",  modify_data_edit.getText().toString());
							setResult(RESULT_OK, intent);
							finish();
							} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);

					}
				});
			}else {
				ToastUtils.makeTextLong(getApplicationContext(), "您的内容没有修改");
			}
		}else if (flag.equalsIgnoreCase("edit_nickname")) {
			
			// Same flow as the realname branch, sending and storing the "nickname" key instead.
			if (! modify_data_edit.getText().toString().equalsIgnoreCase(strArray[1])) {
				params.put("nickname", modify_data_edit.getText().toString());
				params.put("securityKey", securityKey);
				KuwoRestClient.post(UrlUtils.ModifyUserInfo(), params, this, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							PubSharedPreferences.setUserValue(getApplicationContext(), "nickname",  modify_data_edit.getText().toString(), "String");
							ToastUtils.makeTextLong(getApplicationContext(), jsonObject.getString("message"));
							Intent intent = new Intent();
							intent.putExtra("editdata",  modify_data_edit.getText().toString());
							setResult(RESULT_OK, intent);
							finish();
							} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);

					}
				});
			}else {
				ToastUtils.makeTextLong(getApplicationContext(), "您的内容没有修改");
			}
		}
	}
}
