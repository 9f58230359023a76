/*
 * Shows the user's verified identity with masked values: the name without its first character, the
 * ID card with only its first and last four characters, and the bank card with only its last four.
 * The displayed text comes from static fields on OkitApplication. Each substring call assumes a
 * long enough value and throws on a shorter one.
 */
package com.rendavio.activity.myhome.bank;

import android.os.Bundle;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.PubSharedPreferences;

/**
 * 银行卡认证详情
 * 
 */
public class D16_AuthDeatilsAct extends BaseActivity{
	
	private TextView name_tv,card_tv,bankcard_tv;
	private String name="",card="",bankcard="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView(R.layout.d16_auth_deatils_layout);
		initView();
	}

	private void initView() {
		registerOnBack();
		setHeaderTitle("实名认证");
		
		name_tv=(TextView)findViewById(R.id.name_tv);
		card_tv=(TextView)findViewById(R.id.card_tv);
		bankcard_tv=(TextView)findViewById(R.id.bankcard_tv);
		
		name=PubSharedPreferences.getUserValue(this, "name", "String");
		card=PubSharedPreferences.getUserValue(this, "card", "String");
		bankcard=PubSharedPreferences.getUserValue(this, "bank_card", "String");
		
		// Drops the first character, so a three-character name shows as an asterisk plus its last
		// two characters; an empty name throws.
		String nbString=OkitApplication.name.substring(1,OkitApplication.name.length());
		name_tv.setText("*"+nbString);
		
		// An 18-character ID shows its first 4 characters, eight asterisks, then its last 4; fewer
		// than 4 characters throws.
		String cardaString=OkitApplication.card.substring(0,4);
		String cardbString=OkitApplication.card.substring(OkitApplication.card.length()-4,OkitApplication.card.length());
		card_tv.setText(cardaString+"********"+cardbString);
		
		String bankbString=OkitApplication.bankcard.substring(OkitApplication.bankcard.length()-4,OkitApplication.bankcard.length());
		bankcard_tv.setText("************"+bankbString);
	}

}
