/*
 * Withdrawal screen: it shows the bound bank and card tail from static application fields and
 * checks the amount entered. It then confirms the 1.5% fee and asks for the pay password before
 * posting. Control runs from the submit click through the fee confirmation to initDialog, whose OK
 * callback calls postData. The money field, set on the click, is the amount that postData sends.
 */
package com.rendavio.activity.myhome.bank;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbero.dialog.CustomDialog;
import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.rendavio.widget.MyDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class D19_GetMoneyAct extends BaseActivity {
	private EditText getmoney_et;
	private Button submite_btn;
	private TextView bankcate_tv,bankcard_tv;
	private ImageView bank_logo_iv;
	private ImageLoader imageLoader;
	private CustomProgressDialog dialog;
	/**
	 * Set on each submit click and read later by postData, which runs after both dialogs.
	 */
	private String money="";
    private CustomDialog customDialog;
	private CustomDialog.InputDialogListener inputDialogListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d19_getmoney_layout);
		initView();
	}
	/**
	 * Builds a new input dialog on each confirmation; the text entered in it is passed on as the
	 * pay password.
	 */
	private void initDialog() {
		   customDialog = new CustomDialog(this,R.style.mystyle,R.layout.customdialog);
		   inputDialogListener = new CustomDialog.InputDialogListener() {
		    @Override
		    public void onOK(String text) {
		        postData(text);
		    }
		   };
		   customDialog.setListener(inputDialogListener);
		   customDialog.show(); 
		 }
	private void initView() {
		registerOnBack();
		setHeaderTitle("提现");
		imageLoader=ImageLoader.getInstance();
        // The right header button opens the withdrawal history list.
        setHeaderRightBtn("提现记录",R.drawable.btn_right);
        Button button=(Button) findViewById(R.id.common_header_text_right);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumperUtils.JumpTo(D19_GetMoneyAct.this, D19_GetMoneyListAct.class);
			}
		});
		bankcate_tv=(TextView) findViewById(R.id.bankcate_tv);
		bankcate_tv.setText(OkitApplication.bankcate);
		bankcard_tv=(TextView) findViewById(R.id.bankcard_tv);
		// Keeps the last four characters of the stored card number; "1234567890" shows as "7890".
		String aString=OkitApplication.bankcard.substring(OkitApplication.bankcard.length()-4, OkitApplication.bankcard.length());
		bankcard_tv.setText("尾号:"+aString);
		bank_logo_iv=(ImageView) findViewById(R.id.bank_logo_iv);
		imageLoader.displayImage(OkitApplication.bank_log, bank_logo_iv,OkitApplication.options_def);
		getmoney_et=(EditText) findViewById(R.id.getmoney_et);
		submite_btn=(Button) findViewById(R.id.submite_btn);
		submite_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				money=getmoney_et.getText().toString();
				if(money!=null&&!money.equalsIgnoreCase("")){
					// The amount must parse as an int and be at least 100, so exactly 100 passes.
					if(Integer.parseInt(money)>=100){
					  // The stored pay password is only checked for being non-empty; the password
					  // typed into the later dialog is the one sent.
					  String paypw=PubSharedPreferences.getUserValue(OkitApplication.context,"paypw", "String");
					  if(!paypw.equalsIgnoreCase("")){
						    DecimalFormat df = new DecimalFormat("0.0");
						    // The fee is 1.5% of the amount and the total is the amount plus the
						    // fee, each shown to one decimal; 200 gives a fee of 3.0 and a total
						    // of 203.0.
						    double fee=Integer.parseInt(money)*0.015;
						    String feeText=df.format(fee);
						    double total=Integer.parseInt(money)*1.015;
						    String totalText=df.format(total);
						    MyDialog.showAlertView(D19_GetMoneyAct.this, 0, "本次提现"+money+"元，将扣除手续费"+feeText+"元,共需支付"+totalText+"元,请确认！", null, "取消",
							    		new String[]{"确认"}, new MyDialog.OnAlertViewClickListener() {
							    	
							    	        @SuppressLint("ShowToast") 
											@Override
							    			public void confirm(String result) {
							    				// Only the confirm button leads on to the password
							    				// dialog.
							    				if(result.equals("确认"))
							    					initDialog();
							    			}
							    	        @SuppressLint("ShowToast") 
							    			@Override
							    			public void cancel() {
							    	        ToastUtils.makeTextLong(D19_GetMoneyAct.this, "取消");		
							    			}
							    		});	
					  }else{
						  ToastUtils.makeTextLong(OkitApplication.context, "请先到个人中心设置支付密码!");
					  }
				  }else{
					  ToastUtils.makeTextLong(OkitApplication.context, "提现金额需大于100元!");
				  }
				}else{
					ToastUtils.makeTextLong(D19_GetMoneyAct.this.getApplicationContext(), "请输入要提现的金额");
				}
			}
		});
	}
    private void postData(String paypw){
  	  dialog = new CustomProgressDialog(this, "正在加载中...", R.anim.ic_loading);
  	  dialog.show();
  	  RequestParams params=new RequestParams();
  	  params.put("money", money);
  	  params.put("paypw", paypw);
  	  params.put("securityKey",OkitApplication.securityKey);
  	  KuwoRestClient.post(UrlUtils.getMoney(), params, this, new AsyncHttpResponseHandler(){
  	  	 @Override
  	  			public void onStart() {
  	  				super.onStart();
  	  			}
  	  		 @Override
  	  			@Deprecated
  	  			public void onSuccess(int statusCode, String content) {
  	  				super.onSuccess(statusCode, content);
  	  				// An empty body skips parsing; status 1 clears the amount field, and the
  	  				// server message is toasted whatever the status.
  	  				if(content!=null&&!content.equalsIgnoreCase("")){
  	  					 JSONObject jsonObject;
  	  					 try {
							jsonObject= new JSONObject(content);
							   if(jsonObject.getInt("status")==1){
									getmoney_et.setText("");
							      }
							    ToastUtils.makeTextLong(D19_GetMoneyAct.this.getApplicationContext(), jsonObject.getString("message"));							  
  	  					} catch (JSONException e) {
							e.printStackTrace();
						}
  	  				}
  					   // Closes the progress dialog on every success path, including a caught
  					   // JSONException.
  					   if (dialog != null) {
  							dialog.dismiss();
  							dialog = null;
  						}
  	  			}
  	  			@Override
  	  			@Deprecated
  	  			public void onFailure(Throwable error, String content) {
  	  				super.onFailure(error, content);
  	  				// Failure only closes the progress dialog; no message is shown.
  	  				if (dialog != null) {
  						dialog.dismiss();
  						dialog = null;
  					}
  	  			}
  	  });
    
    }
}
