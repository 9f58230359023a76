/*
 * Shows the user's stored points balance and routes taps to the points detail, top-up, withdrawal
 * and rules screens. onCreate sets the layout and hands off to initView, which wires the header
 * button and three rows to onClick and fills the balance text from shared preferences. onClick
 * picks the next screen from the tapped view's id; for withdrawal it first checks whether a card
 * is recorded in the application object.
 */
package com.rendavio.activity.myhome;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.activity.main.WebActivity;
import com.rendavio.activity.myhome.bank.D16_RealnameAuthAct;
import com.rendavio.activity.myhome.bank.D19_GetMoneyAct;
import com.rendavio.adapter.JifenAdapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.Jifen;
import com.rendavio.bean.JifenBean;
import com.rendavio.parser.JifenParser;
import com.rendavio.util.CommonUtils;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的积分
 * 
 */
public class MyJifenAct extends BaseActivity implements View.OnClickListener {

	/**
	 * Shows the balance read from preferences, not a value fetched over the network.
	 */
	private TextView jifen_tv;
	private RelativeLayout jifen_rl, chongzhi_rl, tixian_rl;
	private ListView mListView;// 积分明细列表
	private JifenAdapter adapter;
	private JifenParser parser;
	private Jifen jifen;
	private List<JifenBean> list = new ArrayList<JifenBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d07_myjifen_layout);
		initView();
	}

	private void initData() {

		KuwoRestClient.get(UrlUtils.getCreditLog(PubSharedPreferences
				.getUserValue(MyJifenAct.this, "securityKey", "String"), "0"),
				this, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						parser = new JifenParser();
						try {
							jifen = parser.parseJSON(content);
							list = jifen.getList();
							if (adapter == null) {
								adapter = new JifenAdapter(getApplicationContext(), list);
								mListView.setAdapter(adapter);
								CommonUtils.setListViewHeightBasedOnChildren(mListView);
							} else {
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	private void initView() {
		registerOnBack();
		setHeaderTitle("积分管理");

		// The right header button is labelled and then made visible with this activity as its
		// listener, so its taps reach the common_header_text_right case in onClick.
		setHeaderRightBtn("规则", R.drawable.btn_right);
		Button header_right_text = (Button) findViewById(R.id.common_header_text_right);
		header_right_text.setVisibility(View.VISIBLE);
		header_right_text.setOnClickListener(this);

		jifen_tv = (TextView) findViewById(R.id.jifen_tv);
		chongzhi_rl = (RelativeLayout) findViewById(R.id.chongzhi_rl);
		chongzhi_rl.setOnClickListener(this);
		tixian_rl = (RelativeLayout) findViewById(R.id.tixian_rl);
		tixian_rl.setOnClickListener(this);
		jifen_rl = (RelativeLayout) findViewById(R.id.jifen_rl);
		jifen_rl.setOnClickListener(this);

		// A missing or empty "JIFEN" value shows "¥ 0" instead of being parsed.
		String jifen_countString = PubSharedPreferences.getUserValue(this,
				"JIFEN", "String");
		if (jifen_countString == null
				|| jifen_countString.equalsIgnoreCase("")) {
			jifen_tv.setText("¥ 0");
		} else {
			// The stored integer is divided by 10.0, so a stored "250" shows as "¥ 25.0" and "7"
			// as "¥ 0.7". A value that is not an integer string makes Integer.parseInt throw
			// NumberFormatException.
			jifen_tv.setText("¥ "
					+ Integer.parseInt(jifen_countString) / 10.0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the rules page in WebActivity, passing the page address under "url" and the screen
		// title under "name".
		case R.id.common_header_text_right:
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://www.shopapp.example/guize.html");
			bundle.putString("name", "规则");
			JumperUtils.JumpTo(this, WebActivity.class, bundle);
			break;
		case R.id.jifen_rl:// 积分余额
			JumperUtils.JumpTo(this, D20_JifenDeatilsAct.class);
			break;
		case R.id.chongzhi_rl:// 积分充值
			JumperUtils.JumpTo(this, PayActivity.class);
			break;

		case R.id.tixian_rl:
			// With no card recorded in OkitApplication.card (null or empty), the user is sent to
			// real-name authentication, titled through the "title" key; only with a card on record
			// does the withdrawal screen open.
			if (OkitApplication.card == null
					|| OkitApplication.card.equalsIgnoreCase("")) {
				Bundle bundle1 = new Bundle();
				bundle1.putString("title", "实名认证");
				JumperUtils.JumpTo(this, D16_RealnameAuthAct.class, bundle1);
			} else {
				JumperUtils.JumpTo(this, D19_GetMoneyAct.class);
			}

			break;
		}
	}

}
