/*
 * Lets the user bind a bank card to their real identity. It fetches the bank list when the screen
 * opens and shows it in a dialog on demand. On submit it validates the form and posts name, ID
 * number, bank and card number. On a parsed reply carrying user info, it saves the returned
 * details to shared preferences and static application fields, then replaces itself with the auth
 * detail screen. checkFormat fills the string fields that postData then sends, and the list click
 * reads typeListBean, which getBankCateData fills.
 */
package com.rendavio.activity.myhome.bank;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.adapter.ChooiseBankCateAdapter;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.BankCate;
import com.rendavio.bean.BankCateBean;
import com.rendavio.bean.User;
import com.rendavio.bean.UserInfo;
import com.rendavio.parser.BankCateParser;
import com.rendavio.parser.LoginParser;
import com.rendavio.util.CommonUtils;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;

public class D16_RealnameAuthAct extends BaseActivity implements
		View.OnClickListener {
	private LoginParser LoginParser;
	private UserInfo userInfo;
	private User user;
	private BankCateParser typeParser;
	private EditText true_name_et, sfz_et, bankcard_et,
			bankcard_again_et;
	private TextView open_userbank_tv; 
	private ListView typelistView;
	private Button submit_btn;
	/**
	 * Copies of the form values, refreshed by checkFormat; postData sends these copies, so they
	 * are only current right after checkFormat has run.
	 */
	private String name = "", card = "", bankcard = "", bankcard_again = "",
			bank_cate = "", title = "";
	/**
	 * Screen size in pixels, captured in onCreate and used to size the bank dialog.
	 */
	private int width, height;
	private AlertDialog typeDialog;
	private View typeView;
	private ChooiseBankCateAdapter typeAdapter;
	/**
	 * Replaced by the getBankCateData response; the list click indexes into it, and the adapter is
	 * built from the same list, so positions line up.
	 */
	private ArrayList<BankCateBean> typeListBean = new ArrayList<BankCateBean>();
	/**
	 * Non-null only while a submit request is in flight; both callbacks dismiss and clear it.
	 */
	private CustomProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d16_add_bank_info);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）
		// initView also starts the bank list download, so the list can load while the user is
		// typing.
		initView();
	}

	private void postData() {
		// When validation fails, checkFormat has already shown the reason and no request is sent.
		if (checkFormat()) {
			dialog = new CustomProgressDialog(this, "正在加载中...",
					R.anim.ic_loading);
			dialog.show();
			RequestParams params = new RequestParams();
			params.put("name", name);
			params.put("card", card);
			params.put("bank_cate", bank_cate);
			params.put("bank_card", bankcard);
			params.put("securityKey", OkitApplication.securityKey);
			KuwoRestClient.post(UrlUtils.postAuthRealCard(), params, this,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						@Deprecated
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							// A body that is not JSON skips parsing and the message toast, and
							// only the progress dialog is closed.
							if (StringUtil.isGoodJson(content)) {
								LoginParser = new LoginParser();
								try {
									user = LoginParser.parseJSON(content);
									userInfo = user.getList().getUserinfo();
									// Without user info the server message is still toasted, but
									// nothing is stored and the screen stays open.
									if(userInfo!=null){
										  // Points and end date overwrite stored values only when
										  // non-empty; the fields below are written
										  // unconditionally.
										  if(userInfo.getCredit7()!=null&&!userInfo.getCredit7().equalsIgnoreCase("")){
											  PubSharedPreferences.setUserValue(OkitApplication.context, "JIFEN",
							            				userInfo.getCredit7(), "String");
										 }
							            if(userInfo.getEnd_date()!=null&&!userInfo.getEnd_date().equalsIgnoreCase("")){
							            	PubSharedPreferences.setUserValue(OkitApplication.context, "end_date",
							            			userInfo.getEnd_date(), "String");
							            }
							            PubSharedPreferences.setUserValue(OkitApplication.context, "name",
							            		userInfo.getName(), "String");
							            PubSharedPreferences.setUserValue(OkitApplication.context, "card",
							            		userInfo.getCard(), "String");
							            PubSharedPreferences.setUserValue(OkitApplication.context, "bank_cate",
							            		userInfo.getBank_cate(), "String");
							            PubSharedPreferences.setUserValue(OkitApplication.context, "bank_card",
							            		userInfo.getBank_card(), "String");
							            // Concatenating with "" stores these values as strings
							            // whatever their type.
							            PubSharedPreferences.setUserValue(OkitApplication.context, "w_profit",
							            		""+userInfo.getW_profit(), "String");
							            PubSharedPreferences.setUserValue(OkitApplication.context, "zong",
							            		""+userInfo.getZong(), "String");
							            // Static copies shared with other screens; the withdrawal
							            // screen reads bankcate and bankcard from here.
							            OkitApplication.card=userInfo.getCard();
							            OkitApplication.name=userInfo.getName();
							            OkitApplication.bankcard=userInfo.getBank_card();
							            OkitApplication.bankcate=userInfo.getBank_cate();
							            // This screen is finished before the detail screen starts,
							            // so back navigation skips it; the toast below still
							            // appears.
							            finish();
							            JumperUtils.JumpTo(D16_RealnameAuthAct.this, D16_AuthDeatilsAct.class);
									 }
									 ToastUtils.makeTextLong(
												getApplicationContext(),
												user.getMessage());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// Runs after parsing on every success path, including a non-JSON body
							// or a caught JSONException.
							if (dialog != null) {
								dialog.dismiss();
								dialog = null;
							}
						}

						@Override
						@Deprecated
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// Failure only closes the progress dialog; the user gets no message.
							if (dialog != null) {
								dialog.dismiss();
								dialog = null;
							}
						}
					});
		}
	}

	/**
	 * Checks run in order and only the first failing one shows a toast; for example, a filled name
	 * with an empty ID gives just the ID prompt. The bank comes from the text view filled by the
	 * list click, and the two card entries are compared ignoring case, so "12x" matches "12X".
	 */
	private boolean checkFormat() {
		boolean flag = false;
		name = true_name_et.getText().toString();
		card = sfz_et.getText().toString();
		bankcard = bankcard_et.getText().toString();
		bankcard_again = bankcard_again_et.getText().toString();
		bank_cate = open_userbank_tv.getText().toString();
		if (name == null || name.equalsIgnoreCase(""))
			ToastUtils.makeTextLong(getApplicationContext(),"请输入您的真实姓名");
		else if (card == null || card.equalsIgnoreCase(""))
			ToastUtils.makeTextLong(getApplicationContext(), "请输入您的身份证号");
		else if (bank_cate == null || bank_cate.equalsIgnoreCase(""))
			ToastUtils.makeTextLong(getApplicationContext(),"请选择您的开户银行");
		else if (bankcard == null || bankcard.equalsIgnoreCase(""))
			ToastUtils.makeTextLong(getApplicationContext(),"请输入您的银行卡号");
		else if (bankcard_again == null
				|| bankcard_again.equalsIgnoreCase(""))
			ToastUtils.makeTextLong(getApplicationContext(),"请再次确认您的银行卡号");
		else if (!bankcard.equalsIgnoreCase(bankcard_again))
			ToastUtils.makeTextLong(getApplicationContext(), "两次卡号输入不一致，请重新输入");
		else
			flag = true;
		return flag;
	}

	private void initView() {
		registerOnBack();
		title = getIntent().getStringExtra("title");
		setHeaderTitle(title);
		true_name_et = (EditText) findViewById(R.id.true_name_et);
		sfz_et = (EditText) findViewById(R.id.sfz_et);
		bankcard_et = (EditText) findViewById(R.id.bankcard_et);
		bankcard_again_et = (EditText) findViewById(R.id.bankcard_again_et);
		CommonUtils.sethintSize(true_name_et, "请输入真实姓名", 12);
		CommonUtils.sethintSize(sfz_et, "请正确填写身份证号", 12);
		CommonUtils.sethintSize(bankcard_et, "请输入储蓄卡卡号", 12);
		CommonUtils.sethintSize(bankcard_again_et, "请再次输入储蓄卡卡号", 12);
		open_userbank_tv = (TextView) findViewById(R.id.open_userbank_tv);
		open_userbank_tv.setOnClickListener(this);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		// The dialog content is inflated once here and reused each time the bank dialog is shown.
		typeView = mInflater.inflate(R.layout.chooise_bankcate_dialog, null);
		typelistView = (ListView) typeView.findViewById(R.id.mListView);
		typelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped position; the bank name goes into the text view that
				// checkFormat reads as bank_cate.
				open_userbank_tv.setText(typeListBean.get(arg2).getName());
				// typeDialog is set by then, because the list is only visible inside that dialog.
				if (typeDialog.isShowing()) {
					typeDialog.dismiss();
				}
			}
		});
		getBankCateData();
	}

	private void getBankCateData() {
		KuwoRestClient.get(UrlUtils.getBankCate(), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						typeParser = new BankCateParser();
						try {
							BankCate cateGory = typeParser.parseJSON(content);
							typeListBean = cateGory
									.getList();
							// The adapter is set only for a non-empty list; otherwise the dialog
							// opens with nothing to choose.
							if (typeListBean != null
									&& typeListBean.size() > 0) {
								typeAdapter = new ChooiseBankCateAdapter(
										getApplicationContext(), typeListBean);
								typelistView.setAdapter(typeAdapter);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_userbank_tv:
			// The first tap creates and shows the dialog, then sizes it and sets its content;
			// later taps only reshow it. Division comes first, so a 1080 x 1920 screen gives
			// 1080/5*4 = 864 wide and 1920/5*3 = 1152 high.
			if (typeDialog == null) {
				typeDialog = new AlertDialog.Builder(this).create();
				typeDialog.setCanceledOnTouchOutside(true);
				typeDialog.show();
				WindowManager.LayoutParams params = typeDialog.getWindow()
						.getAttributes();
				params.width = width / 5 * 4; // 设置宽度
				params.height = height / 5 * 3;
				typeDialog.getWindow().setAttributes(params);
				Window window = typeDialog.getWindow();
				window.setContentView(typeView);
			} else {
				typeDialog.show();
			}
			break;
		case R.id.submit_btn:
			postData();
			break;
		default:
			break;
		}
	}
}
