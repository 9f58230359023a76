/*
 * Cash-register screen where a customer enters what they spent at a shop and pays it from their
 * balance. The amount watcher turns each entry into the payable sum shown in act_pay_num_tv, using
 * the ratio and cap carried in sellerBean, which initView first fills with "0" where missing.
 * Submitting shows that sum in a confirm alert, and confirming opens a password dialog whose text
 * goes to getOrderNum together with shop_id and the entered amount. A successful order opens
 * A10_OrderStatus and closes this screen.
 */
package com.rendavio.activity.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbero.dialog.CustomDialog;
import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.Order;
import com.rendavio.bean.OrderBean;
import com.rendavio.bean.SellerBean;
import com.rendavio.parser.OrderParser;
import com.rendavio.util.CommonUtils;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.MyDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

public class A08_ShouMoneyAct extends BaseActivity implements View.OnClickListener{
	
	private TextView companyname_tv ;
	private TextView fanlicountSum_tv ;
	private TextView dikou_tv ;
	private TextView act_pay_num_tv ;
	private TextView person_count_tv ;
	
	private EditText pay_num_edit ;
	
	private Button submite_btn ;
	
	private CustomDialog customDialog ;//弹出框
	private CustomDialog.InputDialogListener inputDialogListener ;
	
	private String title     = "" ;
	private String shop_id   = "" ;
	
	private SellerBean sellerBean = null ;
	
	private OrderParser parser = null ;
	private Order order = null ;
	private OrderBean bean = null ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even though the layout holds an
		// input field.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.a08_shoumoney_layout);
		initView();
		initPayLayout();
	}
	
	private void initPayLayout(){
	}
	
	/**
	 * The focus flag is ignored, so both gaining and losing focus open the password dialog.
	 */
	View.OnFocusChangeListener FocusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			initDialog();
			
		}
	};
	
	View.OnClickListener ClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			initDialog();
		}
	};
	
	//弹出对话框
	private void initDialog(){
		// Builds a new dialog and listener on every call instead of reusing the last one; the text
		// confirmed in it is sent as the payment password by getOrderNum.
		customDialog = new CustomDialog(this, R.style.mystyle, R.layout.customdialog);
		inputDialogListener = new CustomDialog.InputDialogListener() {
			@Override
			public void onOK(String data) {
				getOrderNum(data) ;
			}
		};
		
		customDialog.setListener(inputDialogListener);
		customDialog.show();
	}
	
	private void initView(){
		registerOnBack();
		setHeaderTitle("收银台");
		
		// Either extra may be absent; title is only shown when present, while shop_id goes into
		// the order URL as it is.
		title = this.getIntent().getStringExtra("TITLE");
		shop_id = this.getIntent().getStringExtra("SHOPID");
		// Carries the shop's rebate_ratio and rebate_num strings, which the amount watcher below
		// parses as integers; a missing one is set to "0" here.
		sellerBean = (SellerBean)this.getIntent().getSerializableExtra("SellerBean");
		
		
		companyname_tv = (TextView)findViewById(R.id.companyname_tv);
		if(title != null){
			companyname_tv.setText(title);
		}
		fanlicountSum_tv = (TextView)findViewById(R.id.fanlicountSum_tv);
		dikou_tv = (TextView)findViewById(R.id.dikou_tv);
		if(sellerBean != null){
			if(sellerBean.getRebate_num() != null && !sellerBean.getRebate_num().equalsIgnoreCase("")){
				fanlicountSum_tv.setText(sellerBean.getRebate_num());
				
			}else{
				fanlicountSum_tv.setText("0");
				sellerBean.setRebate_num("0");
			}
			if(sellerBean.getRebate_ratio() != null && !sellerBean.getRebate_ratio().equalsIgnoreCase("") ){
				// Shows the discount out of ten: a ratio of "20" gives (100 - 20) / 10.0 = 8.0,
				// shown as "8.0折", and a missing ratio shows "10.0折".
				dikou_tv.setText(((100 - Integer.parseInt(sellerBean.getRebate_ratio()))/10.0)+"折");
			}else{
				dikou_tv.setText("10.0折");
				sellerBean.setRebate_ratio("0");
			}
		}
		
		act_pay_num_tv = (TextView)findViewById(R.id.act_pay_num_tv);
		person_count_tv = (TextView)findViewById(R.id.person_count_tv);
		// An empty stored balance shows as 0, while a null one leaves the layout's own text in
		// place.
		String jifen_countString     = PubSharedPreferences.getUserValue(this,"price","String");
		if(jifen_countString != null){
			if(jifen_countString.equalsIgnoreCase("")){
				person_count_tv.setText("余额 0元");
			}else{
				person_count_tv.setText("余额 "+jifen_countString+"元");
			}
		}
		
		submite_btn = (Button)findViewById(R.id.submite_btn);
		submite_btn.setOnClickListener(this);
		
		pay_num_edit = (EditText)findViewById(R.id.pay_num_edit);
		CommonUtils.sethintSize(pay_num_edit,"请输入您当前消费金额",12);

		pay_num_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field, or a lone decimal point, resets the payable amount to "0" and skips
				// parsing.
				if(!pay_num_edit.getText().toString().equalsIgnoreCase("") && !pay_num_edit.getText().toString().equals(".")){
					float paynum = Float.parseFloat(pay_num_edit.getText().toString());
					
					// Above 10000 the field is cleared and a toast shown; clearing re-runs this
					// watcher with empty text, which resets the payable amount to "0".
					if(paynum <= 10000){
										
						// Below 10, or without the shop's data (DetailShop opens this screen before it
						// arrives), the discount is not applied and the amount is payable as entered.
						if(paynum>=10 && sellerBean != null){
							// The deduction is amount × ratio / 100, but never more than
							// rebate_num / 10. With ratio "20" and rebate_num "50", an entry of 20
							// gives 20 - 4 = 16.0, while 100 reaches the cap and gives 100 - 5 =
							// 95.0.
							double ratio = Integer.parseInt(sellerBean.getRebate_ratio())/100.0 ;
							
							String aString = null ;
							//当折扣适用时
							if(paynum*ratio < Integer.parseInt(sellerBean.getRebate_num())/10.0){
								aString = String.valueOf(paynum-paynum*ratio);
							}else{
								aString = String.valueOf(paynum-Integer.parseInt(sellerBean.getRebate_num())/10.0);
							}
							act_pay_num_tv.setText(aString);
						}else{
							act_pay_num_tv.setText(paynum+"");
						}
						
					}else{
						pay_num_edit.setText("");
						ToastUtils.makeTextLong(getApplicationContext(), "单笔消费金额不能大于1万元,请重新输入金额!");
					}
					
				}else{
					act_pay_num_tv.setText("0");
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// A lone "." cannot be parsed, so it is rejected like an empty field; the alert then
		// quotes the discounted sum already on screen, not the raw entry.
		if(pay_num_edit.getText().toString().equalsIgnoreCase("") || pay_num_edit.getText().toString().equals(".")){
			ToastUtils.makeTextLong(this, "请输入您当前消费金额");
			return ;
		}
		
		MyDialog.showAlertView(this, 
				R.drawable.dialog_icon, 
				"您需要支付"+act_pay_num_tv.getText().toString()+"元", 
				null, 
				"取消", 
				new String[]{"确认"}, 
				new MyDialog.OnAlertViewClickListener() {
					
					@SuppressLint("ShowToast") 
					@Override
					public void confirm(String result) {
						// Only the "确认" button goes on to the password dialog; cancelling just
						// shows a toast.
						if(result.equals("确认")){
							initDialog();
						}
						
					}
					
					@SuppressLint("ShowToast") 
					@Override
					public void cancel() {
						ToastUtils.makeTextLong(A08_ShouMoneyAct.this, "取消");
						
					}
				});
	}

	
	/**
	 * Called from the password dialog's OK: the password travels in the POST body, while shop_id,
	 * the amount and the app's security key build the URL.
	 */
	private void getOrderNum(String paypw){
		
		RequestParams params = new RequestParams();
		params.put("paypw", paypw);
		// The amount is re-read from the field at send time and is the raw entry, not the
		// discounted sum, multiplied by ten and floored, so 12.34 is sent as "123".
		KuwoRestClient.post(
				UrlUtils.getOrderNum(
						shop_id,
						(int)Math.floor(Float.parseFloat(pay_num_edit.getText().toString())*10.0F)+"", 
						OkitApplication.securityKey), 
				params, 
				this, 
				new AsyncHttpResponseHandler(){

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// An empty or non-JSON reply is dropped without a message, and onFailure
						// only passes up to the base handler.
						if(content == null || content.equalsIgnoreCase("") || !StringUtil.isGoodJson(content)){
							return ;
						}
						
						parser = new OrderParser() ;
						try {
							order = parser.parseJSON(content) ;
							if(order  != null){
								
								// Status 1 passes the returned order to A10_OrderStatus with
								// status "0", which that screen titles as unverified, and finishes
								// this one; the server message is toasted whatever the status.
								if(order.getStatus() == 1){
									Bundle bundle = new Bundle() ;
									
									bundle.putSerializable("OrderBean", order.getList());
									bundle.putString("status", "0");
									bundle.putString("Shop_Name", title);
									JumperUtils.JumpTo(A08_ShouMoneyAct.this, A10_OrderStatus.class,bundle);
									finish() ;
								}
								ToastUtils.makeTextLong(getApplicationContext(), order.getMessage());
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
	
}
