/*
 * Order screen filled from the "OrderBean", "status" and "Shop_Name" extras. The status picks the
 * header title, the order fields fill the text views, and the QR image loads through the shared
 * ImageLoader with the app's display options. The header's right button opens the order list, and
 * tapping the shop name opens DetailShop for that order's shop.
 */
package com.rendavio.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.activity.myhome.D18_MyOrderListAct;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.MyOrderBean;
import com.rendavio.util.JumperUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class A10_OrderStatus extends BaseActivity{
	
	private TextView shopname_tv;
	private TextView time_hour_tv;
	private TextView time_day_tv;
	private TextView ordernum_tv;
	private TextView money_tv;
	private TextView pmoney_tv;
	private ImageView qr_img_iv;
	
	private ImageLoader imageLoader;
	
	private String shop_name = "" ;
	
	private MyOrderBean bean = null ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a10_orderstatus_layout);
		initView();
	}
	
	private void initView(){
		registerOnBack();
		imageLoader = ImageLoader.getInstance() ;
		setHeaderRightBtn("我的订单",R.drawable.btn_right);
		Button Header_Right_Btn  = (Button) findViewById(R.id.common_header_text_right);
		Header_Right_Btn.setVisibility(View.VISIBLE);
		Header_Right_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumperUtils.JumpTo(A10_OrderStatus.this, D18_MyOrderListAct.class);
			}
		});
		
		shop_name = this.getIntent().getStringExtra("Shop_Name");
		String stauts = this.getIntent().getStringExtra("status");
		// The unverified title is set first, so any status other than "0" or "1" keeps it; the
		// "status" extra is compared without a null check, so it has to be passed.
		setHeaderTitle("订单状态（未验证）");
		
		bean = (MyOrderBean)this.getIntent().getSerializableExtra("OrderBean");
		
		if(stauts.equalsIgnoreCase("0")){
			setHeaderTitle("订单状态（未验证）");
		}else if(stauts.equalsIgnoreCase("1")){
			setHeaderTitle("订单状态（已验证）");
		}
		
		shopname_tv = (TextView)findViewById(R.id.shopname_tv);
		shopname_tv.setText(shop_name);
		
		shopname_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				Bundle bundle = new Bundle() ;
				// Reads uid, company and shop_id from the order bean, so this tap depends on the
				// "OrderBean" extra having been passed.
				bundle.putString("UID", bean.getUid());
				bundle.putString("TITLE", bean.getCompany());
				bundle.putString("SHOPID",bean.getShop_id());
				JumperUtils.JumpTo(A10_OrderStatus.this, DetailShop.class, bundle);
				
			}
		});
		
		ordernum_tv = (TextView)findViewById(R.id.ordernum_tv);
		time_day_tv = (TextView)findViewById(R.id.time_day_tv);
		time_hour_tv = (TextView)findViewById(R.id.time_hour_tv);
		money_tv = (TextView)findViewById(R.id.money_tv);
		pmoney_tv = (TextView)findViewById(R.id.pmoney_tv);
		qr_img_iv = (ImageView)findViewById(R.id.qr_img_iv);
		if(bean != null){
			ordernum_tv.setText(bean.getOrder_num());
			money_tv.setText("缴费金额:"+bean.getMoney());
			pmoney_tv.setText("实际缴费:"+bean.getPmoney());
			imageLoader.displayImage(bean.getQr_img(), qr_img_iv, OkitApplication.options_qiangshopOptions);
			// The creation time is split at spaces: the first part fills the day view and the
			// second the hour view, so the value needs at least one space.
			String[] date = bean.getCreate_tm().split(" ") ;
			time_day_tv.setText(date[0]);
			time_hour_tv.setText(date[1]);
		}
	}
	
}
