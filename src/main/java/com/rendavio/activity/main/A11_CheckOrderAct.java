/*
 * Shows the order passed in as the "OrderBean" extra on the "验证订单" screen, filling shop, number,
 * both amounts and date from its list, and saves its credit7 value as the user's "JIFEN"
 * preference.
 */
package com.rendavio.activity.main;

import android.os.Bundle;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.CheckOrder;
import com.rendavio.util.PubSharedPreferences;

public class A11_CheckOrderAct extends BaseActivity {
	
	private TextView shopname_tv ;
	private TextView ordernum_tv ;
	private TextView time_day_tv ;
	
	private TextView money_tv ;
	private TextView pmoney_tv ;
	
	private CheckOrder bean = null ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a11_checkorder_layout);
		initView();
	}
	
	private void initView(){
		registerOnBack();
		
		bean = (CheckOrder)this.getIntent().getSerializableExtra("OrderBean");
		
		setHeaderTitle("验证订单");
		
		shopname_tv = (TextView)findViewById(R.id.shopname_tv);
		ordernum_tv = (TextView)findViewById(R.id.ordernum_tv);
		time_day_tv = (TextView)findViewById(R.id.time_day_tv);
		money_tv = (TextView)findViewById(R.id.money_tv);
		pmoney_tv = (TextView)findViewById(R.id.pmoney_tv);
		
		// Without the extra, the views keep their layout text and nothing is saved.
		if(bean != null){
			shopname_tv.setText(bean.getList().getCompany());
			ordernum_tv.setText(bean.getList().getOrder_num());
			money_tv.setText(bean.getList().getMoney());
			pmoney_tv.setText(bean.getList().getP_money());
			time_day_tv.setText(bean.getList().getCreate_date());
			// An absent or empty credit7 leaves the stored "JIFEN" value as it was instead of
			// blanking it.
			if(bean.getList().getCredit7() != null && !bean.getList().getCredit7().equalsIgnoreCase("") ){
				PubSharedPreferences.setUserValue(OkitApplication.context, "JIFEN", bean.getList().getCredit7(), "String");
			}
		}
	}
	
	
}
