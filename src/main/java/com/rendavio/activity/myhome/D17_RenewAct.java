/*
 * Runs the renewal screen. It shows the shop name and current expiry from saved user values, then
 * loads a per-plan price config into the labels and point amounts. Four check boxes act as one
 * radio group that sets RenewNum and the points shown. The submit button asks for confirmation,
 * then AddRenew sends the chosen month count. When the server returns status 1, the new expiry is
 * saved and handed back with result code 100, and the screen finishes.
 */
package com.rendavio.activity.myhome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.rendavio.widget.MyDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/* 续费*/
public class D17_RenewAct extends BaseActivity {

	private String title="";
	private String end_date="";
	private TextView companyname_tv,end_date_tv,current_renew_money_tv;
	private CheckBox checkBox1,checkBox2,checkBox3,checkBox4;
	private TextView one_jifen_tv,two_jifen_tv,three_jifen_tv,four_jifen_tv,pay_tv;
	/**
	 * Points to deduct for the 1, 3, 6 and 12 month options, ten to each yuan of the displayed
	 * price; they stay empty until the config request succeeds.
	 */
	private String oneString="",twoString="",threeString="",fourString="";//数字
	private Button sublite_btn;
	/**
	 * Month count sent to the server and used to pick the points string: one of "1", "3", "6" or
	 * "12". It starts at "1" to match checkBox1, which is checked at startup.
	 */
	private String RenewNum = "1";
	/**
	 * Loading dialog for the config request; it is nulled once dismissed so it is dismissed only
	 * once.
	 */
	private CustomProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d17_renew_layout);
		initView();
	}
	
	private void initView()
	{
		registerOnBack();
		setHeaderTitle("续费");
		// The request starts before the views are looked up. loopj delivers its callbacks through
		// the main thread's looper, so updateUi runs only after initView has assigned the labels
		// it writes.
		getConfig();
		
		title=PubSharedPreferences.getUserValue(D17_RenewAct.this,"shop_name", "String");
		end_date=PubSharedPreferences.getUserValue(D17_RenewAct.this, "end_date", "String");
		
		companyname_tv=(TextView) findViewById(R.id.companyname_tv);
		companyname_tv.setText(title);
		
		end_date_tv=(TextView) findViewById(R.id.end_date_tv);
		end_date_tv.setText("当前有效期至"+end_date);
		
		current_renew_money_tv=(TextView) findViewById(R.id.current_renew_money_tv);
		
		checkBox1=(CheckBox) findViewById(R.id.checkBox1);
		// It is checked before its listener is attached, so no callback fires now. The listeners
		// use pay_tv and boxes that are looked up further down, and they only run on later taps.
		checkBox1.setChecked(true);
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the checked transition acts. Unchecking the other boxes calls their
				// listeners with false, and those calls do nothing, so the boxes never bounce back
				// and forth.
				if(isChecked)
				{
					// Shows the points stored at the time of the tap. This is empty if the config
					// has not loaded yet.
					pay_tv.setText(oneString);
					RenewNum = "1";
					checkBox2.setChecked(false);
					checkBox3.setChecked(false);
					checkBox4.setChecked(false);
				}
			}
		});
		
		checkBox2=(CheckBox) findViewById(R.id.checkBox2);
		checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					pay_tv.setText(twoString);
					RenewNum = "3";
					checkBox1.setChecked(false);
					checkBox3.setChecked(false);
					checkBox4.setChecked(false);
					
				}
			}
		});
		
		checkBox3=(CheckBox) findViewById(R.id.checkBox3);
		checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					pay_tv.setText(threeString);
					RenewNum = "6";
					checkBox2.setChecked(false);
					checkBox1.setChecked(false);
					checkBox4.setChecked(false);
				}
			}
		});
		
		checkBox4=(CheckBox) findViewById(R.id.checkBox4);
		checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					pay_tv.setText(fourString);
					RenewNum = "12";
					checkBox2.setChecked(false);
					checkBox3.setChecked(false);
					checkBox1.setChecked(false);
				}
			}
		});
		one_jifen_tv=(TextView) findViewById(R.id.one_jifen_tv);
		two_jifen_tv=(TextView) findViewById(R.id.two_jifen_tv);
		three_jifen_tv=(TextView) findViewById(R.id.three_jifen_tv);
		four_jifen_tv=(TextView) findViewById(R.id.four_jifen_tv);
		pay_tv=(TextView) findViewById(R.id.pay_tv);
		sublite_btn=(Button) findViewById(R.id.sublite_btn);
		sublite_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Maps the month count back to its points string. If the config never loaded, the
                // string is empty and the dialog shows no number.
                String current = "";
                if(RenewNum.equalsIgnoreCase("1")) {
                    current = oneString;
                } else if(RenewNum.equalsIgnoreCase("3")) {
                    current = twoString;
                } else if(RenewNum.equalsIgnoreCase("6")) {
                    current = threeString;
                } else if(RenewNum.equalsIgnoreCase("12")) {
                    current = fourString;
                }
                // Alert with a cancel button and a single confirm button. The confirm callback
                // receives the button text, and only "确认" starts the renewal request.
                MyDialog.showAlertView(D17_RenewAct.this, R.drawable.dialog_icon, "续费" + RenewNum + "个月需要扣除" + current + "积分", null, "取消", new String[]{"确认"}, new MyDialog.OnAlertViewClickListener() {
                    @SuppressLint("ShowToast")
                    @Override
                    public void confirm(String buttonText) {
                        if (buttonText.equals("确认")) {
                            AddRenew();
                        }
                    }

                    @SuppressLint("ShowToast")
                    @Override
                    public void cancel() {
                        // Cancelling only shows a toast; RenewNum and the selection stay as they
                        // are.
                        ToastUtils.makeTextLong(D17_RenewAct.this, "取消");
                    }
                });
			}
		});
	}
	
	/**
	 * Inputs are already divided by 10 in getConfig. The labels show them as prices, and the point
	 * strings multiply by 10 again. For example, a raw config value of 1000 shows as 100元, and the
	 * points become 1000.
	 */
	private void updateUi(String one_jifen,String two_jifen,String three_jifen,String four_jifen)
	{
		current_renew_money_tv.setText(one_jifen+"元/月");
		one_jifen_tv.setText("("+one_jifen+"元)");
		two_jifen_tv.setText("("+two_jifen+"元)");
		three_jifen_tv.setText("("+three_jifen+"元)");
		four_jifen_tv.setText("("+four_jifen+"元)");
		// Point strings are stored as plain integers in text form. The dialog message and pay_tv
		// show them without any unit conversion.
		oneString=Integer.parseInt(one_jifen)*10+"";
		twoString=Integer.parseInt(two_jifen)*10+"";
		threeString=Integer.parseInt(three_jifen)*10+"";
		fourString=Integer.parseInt(four_jifen)*10+"";
		
	}
	
	private void getConfig()
	{
		dialog = new CustomProgressDialog(this, "正在加载中", R.anim.ic_loading);
		dialog.show();
		KuwoRestClient.get(UrlUtils.getRenew(OkitApplication.securityKey),D17_RenewAct.this, new AsyncHttpResponseHandler() {
			public void onStart() {
				super.onStart();
			}
			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(String content) {
				// Only a non-empty body that passes isGoodJson is parsed. Otherwise the labels
				// stay blank and only the dialog is dismissed.
				if (content != null && !content.equalsIgnoreCase("")&&StringUtil.isGoodJson(content)) {
					try {
						JSONObject jsonObject=new JSONObject(content);//最外面的大括号
						// getString returns the text of a nested object too, so "list" and
						// "config" work whether they come back as JSON objects or as JSON encoded
						// in strings.
						String list=jsonObject.getString("list");
						
						String config=new JSONObject(list).getString("config");
						
						
						JSONObject object=new JSONObject(config);
						// Config keys are the month counts themselves, and each value is read as
						// an integer string.
						String one_jifen=object.getString("1");
						String two_jifen=object.getString("3");
						String three_jifen=object.getString("6");
						String four_jifen=object.getString("12");
						Log.e("", one_jifen+"-"+two_jifen+"-"+four_jifen);
						// Raw values are turned into yuan by integer division by 10. For example,
						// "1000" becomes "100" before updateUi receives it.
						updateUi((Integer.parseInt(one_jifen)/10)+"",(Integer.parseInt(two_jifen)/10)+"",(Integer.parseInt(three_jifen)/10)+"",(Integer.parseInt(four_jifen)/10)+"");
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// This runs after every success callback, including when parsing fails, so the
				// loading dialog never stays on screen.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
	}
	
	private void AddRenew()
	{
		// Sends only the month count and the session key. Pricing and deduction happen on the
		// server side.
		KuwoRestClient.get(UrlUtils.addRenew(RenewNum,OkitApplication.securityKey), this, new AsyncHttpResponseHandler(){
			public void onStart() {
				super.onStart();
			}
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				if (content != null && !content.equalsIgnoreCase("")&&StringUtil.isGoodJson(content)) {

					try {
						JSONObject jsonObject=new JSONObject(content);
						int status=jsonObject.getInt("status");
						String message=jsonObject.getString("message");
						// The server message is shown whatever the status is, so both failures and
						// successes get a toast.
						ToastUtils.makeTextLong(getApplicationContext(), message);
						if(status==1)
						{
							String list=jsonObject.getString("list");
							
							JSONObject object=new JSONObject(list);
							String	end_date=object.getString("end_date");
							// The new expiry is saved under the same key initView reads, so the
							// next visit shows it. The caller also receives it directly as the
							// "end_date" extra with result code 100.
							PubSharedPreferences.setUserValue(getApplicationContext(), "end_date", end_date, "String");
							Intent intent=new Intent();
							intent.putExtra("end_date", end_date);
							setResult(100, intent);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			@Override
			@Deprecated
			public void onFailure(Throwable error, String content) {

				super.onFailure(error, content);
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// Cancels requests registered under this activity as context, so their callbacks do not
		// update a destroyed screen.
		KuwoRestClient.cancel(this, true);
	}

}
