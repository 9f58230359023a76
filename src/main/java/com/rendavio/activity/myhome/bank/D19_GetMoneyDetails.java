/*
 * Shows the details of one withdrawal order, whose order number arrives in the launching intent.
 * The bank name, masked card number and logo at the top come from static fields of
 * OkitApplication. The order itself is fetched once with KuwoRestClient behind a progress dialog.
 * Only a parsed reply whose status is 1 is kept, in bean, and then updateUI fills the text views
 * and colours a five-image progress strip by the order's status string.
 */
package com.rendavio.activity.myhome.bank;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.Cash;
import com.rendavio.bean.CashBean;
import com.rendavio.parser.CashParser;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.StringUtil;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;

public class D19_GetMoneyDetails extends BaseActivity {
	private ImageView bank_logo_iv, imageView1, imageView2, imageView3,
			imageView4, imageView5;
	private TextView bankcate_tv, bankcard_tv, name_tv, cash_code_tv,
			cash_money_tv, cate_tv, card_tv, create_tm_tv, create_tm_tv2,
			status_name_tv, proof_tm_tv, last_tm_tv;
	private String order_num = "";
	private ImageLoader imageLoader;
	private CustomProgressDialog dialog;
	private CashParser parser;
	private Cash cash = null;
	private CashBean bean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d19_getmoneydetails);
		initView();
	}

	private void initView() {
		registerOnBack();
		setHeaderTitle("提现");
		// Filled in by the list screen under the key "order_num"; getStringExtra gives null when
		// the extra is missing, replacing the "" default.
		order_num = getIntent().getStringExtra("order_num");
		imageLoader = ImageLoader.getInstance();
		bankcate_tv = (TextView) findViewById(R.id.bankcate_tv);
		bankcate_tv.setText(OkitApplication.bankcate);
		bankcard_tv = (TextView) findViewById(R.id.bankcard_tv);
		// Takes the last four characters of the stored card number, e.g. "6222001234567890" gives
		// "7890"; a card string shorter than four characters makes substring throw.
		String aString = OkitApplication.bankcard.substring(
				OkitApplication.bankcard.length() - 4,
				OkitApplication.bankcard.length());
		bankcard_tv.setText("尾号:" + aString);
		bank_logo_iv = (ImageView) findViewById(R.id.bank_logo_iv);
		imageLoader.displayImage(OkitApplication.bank_log, bank_logo_iv,
				OkitApplication.options_def);
		cash_code_tv = (TextView) findViewById(R.id.cash_code_tv);
		cash_money_tv = (TextView) findViewById(R.id.cash_money_tv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		cate_tv = (TextView) findViewById(R.id.cate_tv);
		card_tv = (TextView) findViewById(R.id.card_tv);
		create_tm_tv = (TextView) findViewById(R.id.create_tm_tv);
		create_tm_tv2 = (TextView) findViewById(R.id.create_tm_tv2);
		proof_tm_tv = (TextView) findViewById(R.id.proof_tm_tv);
		last_tm_tv = (TextView) findViewById(R.id.last_tm_tv);
		status_name_tv = (TextView) findViewById(R.id.status_name_tv);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		imageView5 = (ImageView) findViewById(R.id.imageView5);
		// Called last, because the response handler writes into the views looked up above.
		initData();
	}

	private void initData() {
		dialog = new CustomProgressDialog(this, "正在加载中...",
				R.anim.ic_loading);
		dialog.show();
		// A false result means the request was not started, and the check at the end of this
		// method then closes the dialog.
		boolean result = KuwoRestClient.get(
				UrlUtils.getCashDetails(order_num,
						OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// A null or empty reply, or one that fails the JSON check, skips parsing,
						// but the dialog is still closed below.
						if (content != null && !content.equalsIgnoreCase("")) {
							if (StringUtil.isGoodJson(content)) {
								parser = new CashParser();
								try {
									cash = parser.parseJSON(content);
									if (cash != null) {
										// Any status other than 1 leaves bean null and the screen
										// as the layout defines it.
										if (cash.getStatus() == 1) {
											bean = cash.getList();
											updateUI();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						// The dialog is nulled after dismissing, so the null checks in the other
						// paths never dismiss it a second time.
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					}
				});
		if (!result) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}

	}

	private void updateUI() {
		cash_code_tv.setText("-" + bean.getCash_code());
		cash_money_tv.setText(bean.getCash_money());
		// Replaces the first character of the name with a star, e.g. "ABC" becomes "*BC"; an empty
		// name makes substring(1, 0) throw.
		String nbString = bean.getName().substring(1, bean.getName().length());
		name_tv.setText("*" + nbString);
		cate_tv.setText(bean.getBank_cate());
		// Keeps the first and last four digits around eight stars, e.g. "6222001234567890" shows
		// as "6222********7890"; the number needs at least four characters.
		String bankaString = bean.getBank_card().substring(0, 4);
		String bankbString = bean.getBank_card().substring(
				bean.getBank_card().length() - 4, bean.getBank_card().length());
		card_tv.setText(bankaString + "********" + bankbString);
		create_tm_tv.setText(bean.getCreate_tm());
		create_tm_tv2.setText(bean.getCreate_tm());
		// A time of "0" is shown as blank rather than as a literal zero.
		if (bean.getProof_tm().equalsIgnoreCase("0")) {
			proof_tm_tv.setText("");
		} else {
			proof_tm_tv.setText(bean.getProof_tm());
		}
		if (bean.getLast_tm().equalsIgnoreCase("0")) {
			last_tm_tv.setText("");
		} else {
			last_tm_tv.setText(bean.getLast_tm());
		}
		// Status "1" colours only the first dot, "2" the first dot, line and dot, and "3" and "4"
		// colour all five and also set the status label. Any other value leaves the images and
		// label as laid out.
		if (bean.getStatus().equalsIgnoreCase("1")) {
			imageView1.setBackgroundResource(R.drawable.d19_dot_big_yello);
			imageView2.setBackgroundResource(R.drawable.d19_line_gray);
			imageView3.setBackgroundResource(R.drawable.d19_dot_small_gray);
			imageView4.setBackgroundResource(R.drawable.d19_line_gray);
			imageView5.setBackgroundResource(R.drawable.d19_dot_small_gray);
		} else if (bean.getStatus().equalsIgnoreCase("2")) {
			imageView1.setBackgroundResource(R.drawable.d19_dot_big_yello);
			imageView2.setBackgroundResource(R.drawable.d19_line_yello);
			imageView3.setBackgroundResource(R.drawable.d19_dot_small_yello);
			imageView4.setBackgroundResource(R.drawable.d19_line_gray);
			imageView5.setBackgroundResource(R.drawable.d19_dot_small_gray);
		} else if (bean.getStatus().equalsIgnoreCase("3")) {
			imageView1.setBackgroundResource(R.drawable.d19_dot_big_yello);
			imageView2.setBackgroundResource(R.drawable.d19_line_yello);
			imageView3.setBackgroundResource(R.drawable.d19_dot_small_yello);
			imageView4.setBackgroundResource(R.drawable.d19_line_yello);
			imageView5.setBackgroundResource(R.drawable.d19_dot_small_yello);
			status_name_tv.setText("提现成功");
		}else if (bean.getStatus().equalsIgnoreCase("4")) {
			imageView1.setBackgroundResource(R.drawable.d19_dot_big_yello);
			imageView2.setBackgroundResource(R.drawable.d19_line_yello);
			imageView3.setBackgroundResource(R.drawable.d19_dot_small_yello);
			imageView4.setBackgroundResource(R.drawable.d19_line_yello);
			imageView5.setBackgroundResource(R.drawable.d19_dot_small_yello);
			status_name_tv.setText("提现失败");
		}
	}
}
