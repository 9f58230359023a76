/*
 * An activity for writing a review of the shop whose id arrives in the "sid" extra. The user picks
 * a star score on a RatingBarView and types text, and the header's "发表" button posts sid, stars,
 * the URL-encoded text and the security key. When the reply has status 1, it raises
 * SuccessActivity.isNeedRef so the review list reloads on resume, then clears the text and closes.
 * The server's message is shown as a toast whatever the status.
 */
package com.rendavio.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rendavio.R;
import com.rendavio.activity.SuccessActivity;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.RatingBarView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailShop_pushpingjia extends BaseActivity implements View.OnClickListener{
private RatingBarView starView;
private EditText et_content;
private String sid="";
/**
 * Set by the rating callback; stays 0, and is sent as 0, if the user never taps a star.
 */
private int star = 0;



@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.detailshop_pushpingjia_layout);
	initView();
}

private void initView() {
	registerOnBack();
	setHeaderTitle("写评价");
	setHeaderRightBtn("发表", 0, this);
	sid = getIntent().getStringExtra("sid");
	starView = (RatingBarView)findViewById(R.id.starView);
	starView.setmClickable(true);
	starView.setBindObject(2);
	starView.setOnRatingListener(new RatingBarView.OnRatingListener() {
		@Override
		public void onRating(Object bindObject, int RatingScore) {
			star = RatingScore;
		}
	});
	et_content=(EditText)findViewById(R.id.et_content);

}

@Override
public void onClick(View v) {
	initData();
}

private void initData(){
	// An empty text box stops the post and shows a prompt instead.
	if(!et_content.getText().toString().equalsIgnoreCase("")){
		try {
			RequestParams params = new RequestParams();
			params.put("sid", sid);
			params.put("stars", String.valueOf(star));
			// The text is percent-encoded as UTF-8 before it goes into the request parameters.
			params.put("content", URLEncoder.encode(et_content.getText().toString(), "utf-8"));
			params.put("securityKey", OkitApplication.securityKey);
			KuwoRestClient.post(UrlUtils.setRated(), params, this, new AsyncHttpResponseHandler(){
				@Override
				public void onStart() {
					showProgressDialog();
				}
				@Override
				public void onSuccess(int statusCode, String content) {
					dismissProgressDialog();
					try {
						JSONObject jsonObject = new JSONObject(content);
						// Only status 1 counts as success; any other status just shows the
						// message.
						if(jsonObject.getInt("status")==1){
							SuccessActivity.isNeedRef = true;
							et_content.setText("");
							finish();
						}
						ToastUtils.makeTextLong(DetailShop_pushpingjia.this, jsonObject.getString("message"));
					} catch (JSONException e) {
						// A reply that is not JSON, or that lacks "status" or "message", ends here
						// with no toast.
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// A failed request only closes the progress dialog and shows no message.
					dismissProgressDialog();
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}else{
		ToastUtils.makeTextLong(this, "说点什么吧");
	}

}
}
