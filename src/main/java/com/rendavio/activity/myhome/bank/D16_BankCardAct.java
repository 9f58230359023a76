/*
 * Shows the current bank name, the last four digits of the card and the bank logo, all read from
 * OkitApplication static fields. The button opens the change screen with request code 100. When
 * that screen returns RESULT_OK, the name and card tail are refreshed from the returned extras.
 * The logo is reloaded from OkitApplication.bank_log, which the change screen updates before it
 * finishes.
 */
package com.rendavio.activity.myhome.bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.JumperUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 银行卡（更换银行卡）
 * 
 */
public class D16_BankCardAct extends BaseActivity{
	
	private TextView bankcate_tv,bankcard_tv;//银行名称，银行卡尾号
	private ImageView bank_logo_iv;//银行logo
	private ImageLoader imageLoader;
	private Button changeBankCard_btn;//更换银行卡

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView(R.layout.d16_bankcardact_layout);
		initView();
	}

	private void initView() {
		registerOnBack();
		setHeaderTitle("我的银行卡");
		
		imageLoader=ImageLoader.getInstance();
		
		bankcate_tv=(TextView)findViewById(R.id.bankcate_tv);
		bankcate_tv.setText(OkitApplication.bankcate);
		bankcard_tv=(TextView)findViewById(R.id.bankcard_tv);
		
		// Takes the last four characters, so a 16-digit card ending in 7890 shows "尾号:7890"; a
		// card shorter than 4 characters throws.
		String aString=OkitApplication.bankcard.substring(OkitApplication.bankcard.length()-4,OkitApplication.bankcard.length());
		bankcard_tv.setText("尾号:"+aString);
		bank_logo_iv=(ImageView)findViewById(R.id.bank_logo_iv);
		imageLoader.displayImage(OkitApplication.bank_log, bank_logo_iv, OkitApplication.options_def);
		
		changeBankCard_btn=(Button)findViewById(R.id.changeBankCard_btn);
		changeBankCard_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 100 must match the check in onActivityResult, or the refresh never runs.
				JumperUtils.JumpToForResult(D16_BankCardAct.this, D16_BankCardChangeAct.class, 100);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 请求码为100且返回RESULT_OK时刷新银行卡信息
		if(requestCode==100&&resultCode==RESULT_OK){
			// On success the change screen always sets an intent carrying both extras, so data is
			// present here.
			String bank_cate=data.getStringExtra("bank_cate");//开户银行
			String bank_card=data.getStringExtra("bank_card");//银行卡号
			
			bankcate_tv.setText(bank_cate);
			String aString=bank_card.substring(bank_card.length()-4,bank_card.length());
			bankcard_tv.setText("尾号:"+aString);
			// The logo URL is not in the extras; the change screen assigns the static field before
			// calling finish.
			imageLoader.displayImage(OkitApplication.bank_log, bank_logo_iv, OkitApplication.options_def);
		}
	}

}
