/*
 * Changes the signed-in user's password. The submit button runs postData, which calls checkFormat
 * to copy and validate the three password inputs and then posts them with the stored securityKey.
 * On a status-1 reply, the new password is saved to the "reme" preferences if a user name is
 * remembered there. The returned user record and security key are then written to
 * PubSharedPreferences and OkitApplication, and the screen closes; status 0 shows the server
 * message instead. A progress dialog opened before the request is dismissed by both callbacks.
 */
package com.rendavio.activity.myhome;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.User;
import com.rendavio.bean.UserBean;
import com.rendavio.bean.UserInfo;
import com.rendavio.parser.LoginParser;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

/**
 * description:修改密码页面
 */
public class D23_ChangePasswordAct extends BaseActivity {
	private LoginParser LoginParser;
	private EditText old_password_et,newpassword_et,again_newpassword_et;
	private Button submite_btn;
	/**
	 * Opened in initView on the "reme" file; the success path reads USER_NAME from it and writes
	 * PASSWORD to it.
	 */
	private SharedPreferences sp;
	private User user;
	private UserInfo userInfo;
	private UserBean userBean;
	/**
	 * Reset to null after each dismissal so the other callback skips it.
	 */
	private CustomProgressDialog dialog = null;
	/**
	 * These three are filled by checkFormat right before each request and posted as pw, newpw and
	 * repw.
	 */
	private String old_passwordStr = "";
	private String newpasswordStr = "";
	private String again_newpasswordStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d23_changepassword_layout);
		initView();
	}

	private void initView() {
		registerOnBack();
		setHeaderTitle("修改密码");
		sp = getSharedPreferences("reme", Context.MODE_PRIVATE);
		old_password_et = (EditText) findViewById(R.id.old_password_et);
		newpassword_et = (EditText) findViewById(R.id.newpassword_et);
		again_newpassword_et = (EditText) findViewById(R.id.again_newpassword_et);
		
		submite_btn = (Button) findViewById(R.id.submite_btn);
		submite_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				postData();
			}
		});
	}
	
	private void postData(){
		// checkFormat must run first because it fills the fields posted below; when it fails, no
		// dialog opens and nothing is sent.
		if (!checkFormat())return;
		dialog = new CustomProgressDialog(D23_ChangePasswordAct.this,"正在加载中...", R.anim.ic_loading);
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("pw", old_passwordStr);
		params.put("newpw", newpasswordStr);
		params.put("repw", again_newpasswordStr);
		// The key currently held in memory; a successful reply replaces it.
		params.put("securityKey", OkitApplication.securityKey);
		KuwoRestClient.post(UrlUtils.changePassword(), params, D23_ChangePasswordAct.this,new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// A null or empty body skips parsing but still reaches the dialog dismissal.
				if(content != null && !content.equalsIgnoreCase("")){
					LoginParser = new LoginParser();
					
	                try {
	                	user =  LoginParser.parseJSON(content);
	                	if (user != null) {
	                		// Status 1 takes the success path and 0 shows the message; any other
	                		// status closes only the dialog and shows nothing.
	                		int status = user.getStatus();
	                		if(status == 1){
	                			//修改密码成功，存放密码
	                			if(sp.getString("USER_NAME", "") != null && !sp.getString("USER_NAME", "").equalsIgnoreCase("")){
	                				SharedPreferences.Editor editor = sp.edit();
	                				editor.putString("PASSWORD", newpasswordStr);
									editor.commit();
	                			}
	                			
	                			userBean = user.getList();
			        			userInfo = userBean.getUserinfo();
			        			// The reply's security key replaces the stored one here and
			        			// OkitApplication.securityKey below, so later requests send the
			        			// new key.
			        			PubSharedPreferences.setUserValue(OkitApplication.context,"securityKey", userBean.getSecurityKey(),"String");
			        			
			        			PubSharedPreferences.setUserValue(OkitApplication.context,"uid", userInfo.getUid(),"String");
			        			PubSharedPreferences.setUserValue(OkitApplication.context,"username", userInfo.getUsername(),"String");
			        			PubSharedPreferences.setUserValue(OkitApplication.context,"avatar", userInfo.getAvatar(),"String");
			        			
			        			PubSharedPreferences.setUserValue(OkitApplication.context,"JIFEN", userInfo.getCredit7(),"String");
			        			PubSharedPreferences.setUserValue(OkitApplication.context,"mobile",userInfo.getMobile(),"String");
			        			PubSharedPreferences.setUserValue(OkitApplication.context,"sex",userInfo.getGender(),"String"); 
			        			PubSharedPreferences.setUserValue(OkitApplication.context,"realname",userInfo.getRealname(),"String");
			        			PubSharedPreferences.setUserValue(OkitApplication.context,"location_text",userInfo.getLocation_text(),"String");
			        			
			        			//店家id
			        			PubSharedPreferences.setUserValue(OkitApplication.context,"shop_id", userBean.getShop_id(),"String");
			        			//店名
			        			PubSharedPreferences.setUserValue(OkitApplication.context,"shop_name", userInfo.getShop_name(),"String");
			        			
			        			//到期日期
			        			PubSharedPreferences.setUserValue(OkitApplication.context,"end_date", userInfo.getEnd_date(),"String");
			        			
			        			// Numeric values are concatenated with "" so they can be stored
			        			// under the "String" type.
			        			PubSharedPreferences.setUserValue(OkitApplication.context, "w_profit", userInfo.getW_profit() + "", "String");
			        			PubSharedPreferences.setUserValue(OkitApplication.context, "zong", userInfo.getZong() + "", "String");
			        			PubSharedPreferences.setUserValue(OkitApplication.context, "name", userInfo.getName(), "String");
			        			PubSharedPreferences.setUserValue(OkitApplication.context, "card", userInfo.getCard(), "String");
			        			PubSharedPreferences.setUserValue(OkitApplication.context, "bank_cate", userInfo.getBank_cate(), "String");
			        			PubSharedPreferences.setUserValue(OkitApplication.context, "bank_card", userInfo.getBank_card(), "String");
			        			PubSharedPreferences.setUserValue(OkitApplication.context, "bank_log", userInfo.getBank_log(), "String");
			        			PubSharedPreferences.setUserValue(OkitApplication.context, "paypw", userInfo.getPaypw() + "", "String");
			        			
			        			//缓存必要数据
			    				OkitApplication.card = userInfo.getCard();
			    				OkitApplication.name = userInfo.getName();
			    				OkitApplication.bankcard = userInfo.getBank_card();
			    				OkitApplication.bankcate = userInfo.getBank_cate();
			    				OkitApplication.bank_log = userInfo.getBank_log();
			    				// Set after all preference writes, so the stored and in-memory
			    				// keys match before the screen closes.
			    				OkitApplication.securityKey = userBean.getSecurityKey();
	                			// The screen closes only on status 1, after every write above has
	                			// been made.
	                			finish();
	                		}else if(status == 0){
	                			// The application context is used, so the message does not depend
	                			// on this activity still showing.
	                			ToastUtils.makeTextLong(OkitApplication.context,user.getMessage());
	                		}
						}
	               
	                } catch (JSONException e) {
	                    // A parse failure is only logged: no message is shown, and the dialog
	                    // still closes below.
	                    e.printStackTrace();
	                }
				}
				// Runs on every success path, including status 0 and parse failures.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}

			@Override
			@Deprecated
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On failure the dialog closes without any message to the user.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
	}
	
	/**
	 * Checks run in order: old empty, new empty, repeat empty, new differs from repeat, new equals
	 * old, and only the first failure is toasted. Both comparisons ignore letter case. For
	 * example, old "abc" with new and repeat "xyz" returns true, while new "ABC" is rejected by
	 * the last check.
	 */
	private boolean checkFormat(){
		boolean isCan = false;
		old_passwordStr = old_password_et .getText().toString();
		newpasswordStr = newpassword_et.getText().toString();
		again_newpasswordStr = again_newpassword_et.getText().toString();
		
		if(old_passwordStr == null || old_passwordStr.equalsIgnoreCase("")){
			ToastUtils.makeTextLong(D23_ChangePasswordAct.this,"请输入原密码！");
		}else if(newpasswordStr == null || newpasswordStr.equalsIgnoreCase("")){
			ToastUtils.makeTextLong(D23_ChangePasswordAct.this,"请输入新密码！");
		}else if(again_newpasswordStr == null || again_newpasswordStr.equalsIgnoreCase("")){
			ToastUtils.makeTextLong(D23_ChangePasswordAct.this,"请再次输入新密码！");
		}else if(!(newpasswordStr.equalsIgnoreCase(again_newpasswordStr))){
			ToastUtils.makeTextLong(D23_ChangePasswordAct.this,"两次密码输入不一致，请重新输入！");
		}else if(newpasswordStr.equalsIgnoreCase(old_passwordStr)){
			ToastUtils.makeTextLong(D23_ChangePasswordAct.this,"新密码不能与原密码相同！");
		}else{
			isCan =  true;
		}
		
		return isCan;
	}
	
}
