/*
 * Discount setting screen for a shop: on open it fetches the current rebate ratio and shows it as
 * a discount out of ten, and on submit it validates the entry, turns it back into a ratio and
 * sends it. The request takes the percentage off, so a field value of 8 is sent as 100 - 80 = 20,
 * and a reply of 20 is shown as 8.0. Both requests share the one progress dialog field, and each
 * handler dismisses and clears it on success and on failure.
 */
package com.rendavio.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.Fanli;
import com.rendavio.bean.FanliBean;
import com.rendavio.parser.FanliParser;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.DecimalFormat;

import org.json.JSONException;

public class A09_NewFanliAct extends BaseActivity implements View.OnClickListener {

	private EditText rebate_ratio_et;

	private Button submite_btn;

	private String rebate_ratio 		= "" ;
	private CustomProgressDialog dialog;

	private FanliParser parser = null ;
	private Fanli fanli = null ;
	
	private FanliBean bean = null ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a09_newfanli_layout);
		initView();
		getFanliData();
	}
	
	private void initView(){
		registerOnBack();
		setHeaderTitle("打折");
		
		rebate_ratio_et   	 = (EditText)findViewById(R.id.rebate_ratio_et);

		submite_btn  	  	 = (Button)findViewById(R.id.submite_btn);
		submite_btn.setOnClickListener(this);
	}
	
	/**
	 * Null or empty leaves the field as it is; only the exact text "0" clears it, and any other
	 * value, such as "8.0", is shown unchanged.
	 */
	private void ChangeUI(String rebate_num){
		
		if(rebate_num == null || rebate_num.equalsIgnoreCase("")){
			return ;
		}
		
		if(rebate_num.equalsIgnoreCase("0")){
			rebate_ratio_et.setText("");
		}else{
			rebate_ratio_et.setText(rebate_num);
		}
		
	}
	
	/**
	 * Accepts numbers from 0 to 10 inclusive; an empty field gets a toast, an out-of-range one
	 * gets a toast and is cleared, and false stops the submit.
	 */
	private boolean checkFormat(){
		
		rebate_ratio     = rebate_ratio_et.getText().toString() ;
		
		if(rebate_ratio == null || rebate_ratio.length() == 0){
			ToastUtils.makeTextLong(this, "请输入返现比例");
			return false ;
		}else if(Float.parseFloat(rebate_ratio) < 0 || Float.parseFloat(rebate_ratio) > 10){
			ToastUtils.makeTextLong(this, "请输入0-100返现比例");
			rebate_ratio_et.setText("");
			return false ;
		}
		
		return true ;
	}
	
	private void setFanliData(){
		
		// The progress dialog only appears after validation passes, so a rejected entry sends no
		// request.
		if(checkFormat()){
			dialog = new CustomProgressDialog(A09_NewFanliAct.this, "正在加载中", R.anim.ic_loading) ;
			dialog.show(); 
		}else{
			return ;
		}
		
		// Rounds the entry times ten to a whole number: "8.5" gives "85" and the request carries
		// 100 - 85 = 15.
		DecimalFormat df  = new DecimalFormat("0"); //格式化小数  
		
		double d = Float.parseFloat(rebate_ratio)*10;
		String db=df.format(d);
		
		KuwoRestClient.get(
				UrlUtils.setFanli(
						(100-Integer.parseInt(db)),
						OkitApplication.securityKey), 
				this, 
				new AsyncHttpResponseHandler(){

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess( String content) {
						super.onSuccess( content);
						if(!StringUtil.isGoodJson(content)|| content == null || content.length() <=0){
						}else{
							parser = new FanliParser() ;
							try {
								fanli = parser.parseJSON(content) ;
								if(fanli  != null){
									
									// Any nonzero status counts as success and the field shows the
									// returned ratio; the server message is toasted either way.
									if(fanli.getStatus() != 0){
										bean = fanli.getList();
										ChangeUI((100-Integer.parseInt(bean.getRebate_ratio())) / 10.0+"");
									}
									ToastUtils.makeTextLong(getApplicationContext(), fanli.getMessage());
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						if(dialog != null){
							dialog.dismiss();
							dialog = null ;
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if(dialog != null){
							dialog.dismiss();
							dialog = null ;
						}
					}
			
		});
	}
	
	private void getFanliData(){
		dialog = new CustomProgressDialog(A09_NewFanliAct.this, "正在加载中", R.anim.ic_loading) ;
		dialog.show(); 
		
		KuwoRestClient.get(
				UrlUtils.getFanli(
						OkitApplication.securityKey), 
				this, 
				new AsyncHttpResponseHandler(){

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess( String content) {
						super.onSuccess(content);
						
						// Unlike the submit reply, loading shows no toast and also checks that the
						// reply carries a list before reading its ratio.
						if(!StringUtil.isGoodJson(content) || content == null || content.length() <=0){
						}else{
							parser = new FanliParser() ;
							try {
								fanli = parser.parseJSON(content) ;
								if(fanli  != null){
									
									if(fanli.getStatus() != 0 && fanli.getList()!= null){
										bean = fanli.getList();
										ChangeUI((100-Integer.parseInt(bean.getRebate_ratio()) )/ 10.0+"");
									}
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						if(dialog != null){
							dialog.dismiss();
							dialog = null ;
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if(dialog != null){
							dialog.dismiss();
							dialog = null ;
						}
					}
			
		});
	}


	@Override
	public void onClick(View v) {
		// Only the submit button is handled; other ids fall through to the empty default.
		switch (v.getId()) {
		case R.id.submite_btn:
			setFanliData();
			break;

		default:
			break;
		}
		
	}
}
