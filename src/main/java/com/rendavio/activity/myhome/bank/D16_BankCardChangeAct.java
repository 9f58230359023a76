/*
 * Form for replacing the user's bank card. On creation it reads the screen size and starts
 * fetching the bank list, which fills a list inside a dialog. Tapping the bank field opens that
 * dialog, and picking a row copies the bank name into the field. Submit validates the inputs and
 * posts them. A response with status 1 stores the new card in preferences and in OkitApplication
 * statics, returns RESULT_OK with the bank and card as extras, and finishes. The server message is
 * toasted whether or not the change succeeds.
 */
package com.rendavio.activity.myhome.bank;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.rendavio.parser.BankCateParser;
import com.rendavio.util.CommonUtils;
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
import org.json.JSONObject;

/**
 * 银行卡（更换银行卡--修改银行卡）
 */
public class D16_BankCardChangeAct extends BaseActivity implements View.OnClickListener{
	
	private EditText bankcard_et,bankcard_again_et,sfz_et;
	private TextView open_userbank_tv;//开户银行
	private Button submite_btn;//提交
	/**
	 * Snapshot of the form taken by checkFormat, then sent by postData.
	 */
	private String bankcard="",bankcard_again="",bank_cate="",sfz="";//提交需要参数
	/**
	 * Read before initView; used only to size the bank dialog.
	 */
	private int width,height;//屏幕宽高
	/**
	 * Created on the first tap of the bank field and reused afterwards.
	 */
	private AlertDialog typeDialog;
	private View typeView;
	private ListView typelistView;
	private BankCateParser typeParser;
	private ChooiseBankCateAdapter typeAdapter ;
	/**
	 * Replaced by the parsed list; row clicks index into it, matching the adapter built from the
	 * same list.
	 */
	private ArrayList<BankCateBean> typeListBean=new ArrayList<BankCateBean>();
	/**
	 * A new dialog for each submit, cleared once dismissed.
	 */
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView(R.layout.d16_bankcard_change_layout);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）
		initView();
	}

	/**
	 * 验证数据
	 */
	private boolean checkFormat() {
		// Checks run in a fixed order: bank, ID, card, confirmation, then equality. The first
		// failure shows its toast and returns false; for example, "6222" against "6223" reaches
		// the mismatch message.
		boolean isTrue=false;
		bankcard=bankcard_et.getText().toString();
		bankcard_again=bankcard_again_et.getText().toString();
		bank_cate=open_userbank_tv.getText().toString();
		sfz=sfz_et.getText().toString();
		
		if(bank_cate==null||bank_cate.equalsIgnoreCase("")){
			ToastUtils.makeTextLong(getApplicationContext(), "请选择您的开户银行");
		}else if(sfz==null||sfz.equalsIgnoreCase("")){
			ToastUtils.makeTextLong(getApplicationContext(), "请输入您的身份证号");
		}else if(bankcard==null||bankcard.equalsIgnoreCase("")){
			ToastUtils.makeTextLong(getApplicationContext(), "请输入您的银行卡号");
		}else if(bankcard_again==null||bankcard_again.equalsIgnoreCase("")){
			ToastUtils.makeTextLong(getApplicationContext(), "请再次确认您的银行卡号");
		}else if(!bankcard.equalsIgnoreCase(bankcard_again)){
			ToastUtils.makeTextLong(getApplicationContext(), "两次卡号输入不一致，请重新输入");
		}else{
			isTrue=true;
		}
		return isTrue;
	}
	
	private void initView() {
		registerOnBack();//返回键
		setHeaderTitle("更换银行卡");
		
		bankcard_et=(EditText)findViewById(R.id.bankcard_et);
		bankcard_again_et=(EditText)findViewById(R.id.bankcard_again_et);
		sfz_et=(EditText)findViewById(R.id.sfz_et);
		
		open_userbank_tv=(TextView)findViewById(R.id.open_userbank_tv);
		open_userbank_tv.setOnClickListener(this);
		submite_btn=(Button)findViewById(R.id.submite_btn);
		submite_btn.setOnClickListener(this);
		
		CommonUtils.sethintSize(sfz_et, "请正确填写身份证号", 12);
		CommonUtils.sethintSize(bankcard_et, "请输入储蓄卡卡号", 12);
		CommonUtils.sethintSize(bankcard_again_et, "请再次输入储蓄卡卡号", 12);
		
		// Inflated once; the same view becomes the dialog content on its first show.
		typeView=mInflater.inflate(R.layout.chooise_bankcate_dialog, null);
		typelistView=(ListView)typeView.findViewById(R.id.mListView);
		typelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				open_userbank_tv.setText(typeListBean.get(position).getName());
				if (typeDialog.isShowing()) {
					typeDialog.dismiss();
				}
			}
		});
		
		// The fetch starts right away so the list is usually filled before the user opens the
		// dialog.
		getBankCateData();
	}
	
	
	/**
	 * 获取银行卡种类
	 */
	private void getBankCateData() {
		String url=UrlUtils.getBankCate();
		KuwoRestClient.get(url, D16_BankCardChangeAct.this,new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				typeParser = new BankCateParser();
				try {
					BankCate categoryBean=typeParser.parseJSON(content);
					typeListBean=categoryBean.getList();
					// The adapter is set only for a non-empty list; otherwise the dialog list
					// stays empty.
					if(typeListBean!=null&&typeListBean.size()>0){
						typeAdapter=new ChooiseBankCateAdapter(getApplicationContext(), typeListBean);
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
		switch (v.getId()){
		case R.id.submite_btn://确认修改
			postData();
			break;
		case R.id.open_userbank_tv:
			if(typeDialog==null){
				// show() must come first: the dialog installs its own layout when first shown, so
				// the custom view is set afterwards to replace it.
				typeDialog=new AlertDialog.Builder(this).create();
				typeDialog.setCanceledOnTouchOutside(true);
				typeDialog.show();
				WindowManager.LayoutParams params = typeDialog.getWindow().getAttributes();
				// Integer division first: a 1080×1920 screen gives 216*4=864 wide and 384*3=1152
				// high.
				params.width = width/5*4;
				params.height = height/5*3;
				typeDialog.getWindow().setAttributes(params);
				Window window = typeDialog.getWindow();
				window.setContentView(typeView);
			}else{
				typeDialog.show();
			}
			break;
		}
	}

	/**
	 * 提交数据
	 */
	private void postData() {
		// When validation fails, nothing is sent and no progress dialog appears.
		if(checkFormat()){
			dialog=new CustomProgressDialog(this,"正在加载中...",R.anim.ic_loading);
			dialog.show();
			RequestParams params = new RequestParams();
			params.put("bank_cate", bank_cate);
			params.put("bank_card", bankcard);
			params.put("rebank_card", bankcard_again);
			params.put("card", sfz);
			params.put("securityKey", OkitApplication.securityKey);
			String url=UrlUtils.ChangeBankCard();
			KuwoRestClient.post(url, params, D16_BankCardChangeAct.this, new AsyncHttpResponseHandler(){

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				@Deprecated
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					// An empty or non-JSON body skips parsing and only dismisses the progress
					// dialog.
					if(content!=null&&!content.equalsIgnoreCase("")&&StringUtil.isGoodJson(content)){
						try {
							JSONObject jsonObject=new JSONObject(content);
							int status=jsonObject.getInt("status");
							String message=jsonObject.getString("message");
							if(status==1){
								// "list" holds JSON as a string, so it is parsed a second time.
								String listString=jsonObject.getString("list");
								JSONObject listObject=new JSONObject(listString);
								String bank_cate=listObject.getString("bank_cate");//开户银行
								String bank_card=listObject.getString("bank_card");//银行卡号
								String bank_logo=listObject.getString("bank_logo");//银行logo
								Intent intent=new Intent();
								intent.putExtra("bank_cate", bank_cate);
								intent.putExtra("bank_card", bank_card);
								
								// The "bank_card" key is the same one D16_AuthDeatilsAct reads.
								PubSharedPreferences.setUserValue(getApplicationContext(), "bank_cate", bank_cate, "String");
								PubSharedPreferences.setUserValue(getApplicationContext(), "bank_card", bank_card, "String");
								PubSharedPreferences.setUserValue(getApplicationContext(), "bank_log", bank_logo, "String");
								
								// The statics are updated so the calling screen's logo reload sees
								// the new URL.
								OkitApplication.bank_log=bank_logo;
								OkitApplication.bankcard=bank_card;
								OkitApplication.bankcate=bank_cate;
								
								// The result is set before finish so the caller receives RESULT_OK
								// with the extras.
								setResult(RESULT_OK, intent);
								finish();
							}
							ToastUtils.makeTextLong(getApplicationContext(), message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Runs on every success path, including failed status and parse errors.
					if(dialog!=null){
						dialog.dismiss();
						dialog=null;
					}
				}
				@Override
				@Deprecated
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// A network failure only closes the progress dialog; no toast is shown.
					if(dialog!=null){
						dialog.dismiss();
						dialog=null;
					}
				}
			});
		}
	}

}
