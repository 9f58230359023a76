/*
 * Edits the user's profile: fields are filled from the HomePageBean passed as the "HomePersonBean"
 * extra. Marital status and height are picked from resource arrays in dialogs, and the birthday
 * from a year-month-day picker. The right header button runs postData, which calls checkFormat to
 * copy every field into strings and reject an empty nickname. It then sends all values in one GET
 * built by UrlUtils.updateUser, and a status 1 answer closes the screen.
 */
package com.rendavio.openim.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.openim.bean.HomePageBean;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.pickerview.TimePickerView;
import com.rendavio.widget.pickerview.TimePickerView.OnTimeSelectListener;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description: (编辑个人资料)
 */
public class IM_EditInformationAct extends BaseActivity implements OnClickListener {
	private TextView  back_tv,common_header_text_right, hunlian_tv,shengao_tv,shengri_et;
	private EditText hudong_nickname_tv,bbs_sign_et,job_et,company_et,sanwei_et;//昵称
	/**
	 * Each picker dialog replaces its array with the resource array, and the item click indexes
	 * into it.
	 */
	private String[] hunlianArray = new String[6],shengaoArray = new String[50];
	/**
     * 时间选择
     */
    TimePickerView pvTime;
    private HomePageBean HomePersonBean;
    /**
     * Filled by checkFormat from the views and read by postData when building the request.
     */
    private String nickname,bbs_sign,mary,height,job,mycompany,birth,bwh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_editinfomation_layout);
        initView();
    }

    private void initView() {
    	// Every step below reads from this bean, so the extra must be present when the activity
    	// starts.
    	HomePersonBean = (HomePageBean)getIntent().getSerializableExtra("HomePersonBean");
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // The picker opens on today's date, not on the stored birthday.
        pvTime.setTime(new Date());
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked date is shown through getTime, and postData later reads it back from
                // this view as birth.
                shengri_et.setText(getTime(date));
            }
        });
    	back_tv = (TextView)findViewById(R.id.back_tv);
    	back_tv.setOnClickListener(this);
    	common_header_text_right = (TextView)findViewById(R.id.common_header_text_right);
    	common_header_text_right.setOnClickListener(this);
    	bbs_sign_et = (EditText)findViewById(R.id.bbs_sign_et);
    	// An empty signature is shown as a hint, so postData sends it back empty unless the user
    	// writes one.
    	if(HomePersonBean.getBbs_sign().isEmpty()){
    		bbs_sign_et.setHint("主人比较懒，暂未发表个性签名~");
    	}else{
    		bbs_sign_et.setText(HomePersonBean.getBbs_sign());
    	}
    	hudong_nickname_tv = (EditText)findViewById(R.id.hudong_nickname_tv);
    	hudong_nickname_tv.setText(HomePersonBean.getUsername());
    	hunlian_tv = (TextView)findViewById(R.id.hunlian_tv);
    	hunlian_tv.setText(HomePersonBean.getIs_mary());
    	shengao_tv = (TextView)findViewById(R.id.shengao_tv);
    	shengao_tv.setText(HomePersonBean.getHeight());
    	shengri_et = (TextView)findViewById(R.id.shengri_et);
    	shengri_et.setOnClickListener(this);
    	hunlian_tv.setOnClickListener(this);
    	shengao_tv.setOnClickListener(this);
    	job_et = (EditText)findViewById(R.id.job_et);
    	job_et.setText(HomePersonBean.getJob());
    	sanwei_et = (EditText)findViewById(R.id.sanwei_et);
    	if(HomePersonBean.getBwh().isEmpty()){
    		sanwei_et.setText("");
    	}else{
    		sanwei_et.setText(HomePersonBean.getBwh());
    	}
    	company_et = (EditText)findViewById(R.id.company_et);
    	company_et.setText(HomePersonBean.getMycompany());
    	shengri_et.setText(HomePersonBean.getBirth());
    }
    
    /**
     * Formats a date as yyyy-MM-dd, for example 5 March 1990 gives "1990-03-05". A new formatter
     * is made on each call.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
	
	private boolean checkFormat() {
		// All eight fields are read before the check, so postData always sends what the views show
		// at that moment.
		nickname = hudong_nickname_tv.getText().toString();
		bbs_sign = bbs_sign_et.getText().toString();
		mary = hunlian_tv.getText().toString();
		height = shengao_tv.getText().toString();
		job = job_et.getText().toString();
		mycompany = company_et.getText().toString();
		birth = shengri_et.getText().toString();
		bwh = sanwei_et.getText().toString();
		// Only the nickname is required; every other field may be sent empty.
		if (nickname.isEmpty()) {
			ToastUtils.makeTextLong(this, "请填写一个昵称吧~");
			return false;
		}
		return true;
	}
    
	private void postData(){
		if (!checkFormat())return;
		// Each value goes through Uri.encode so spaces and non-ASCII text fit in the query string;
		// for example "a b" becomes "a%20b".
		KuwoRestClient.get(UrlUtils.updateUser(Uri.encode(nickname),Uri.encode(birth),Uri.encode(bbs_sign),Uri.encode(mary),Uri.encode(height),Uri.encode(bwh),Uri.encode(job),Uri.encode(mycompany),OkitApplication.securityKey), this, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            @Deprecated
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                dismissProgressDialog();
				// An answer that is not JSON is handled as a failed request.
				if (!StringUtil.isGoodJson(content)) {
					onFailure(null, content);
					return;
				}
				ToastUtils.makeTextLong(getApplicationContext(),JSON.parseObject(content).getString("message"));
				// Only status 1 closes the screen. Any other status leaves the form open after the
				// message toast.
				if(JSON.parseObject(content).getIntValue("status") == 1){
					finish();
				}
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error, String content) { 
                super.onFailure(error, content);
                dismissProgressDialog();
                // A failure body that is empty or not JSON is skipped, so JSON parsing never runs
                // on it.
                if (StringUtil.isGoodJson(content)) {
        			ToastUtils.makeTextLong(getApplicationContext(),JSON.parseObject(content).getString("message"));
                }
            }
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	        case R.id.common_header_text_right:
	        	postData();
	        	break;
			case R.id.back_tv:
				finish();
        		break;
			case R.id.shengri_et:
				pvTime.show();
        		break;
			case R.id.hunlian_tv:
				selectHunlian();
        		break;
			case R.id.shengao_tv:
				selectShengao();
        		break;
			default:
				break;
		}
		
	}

	private void selectHunlian() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The array is reloaded from resources each time the dialog opens; the tapped index arg1
        // selects the text shown.
        hunlianArray = getResources().getStringArray(R.array.ismaryArray);
        builder.setItems(hunlianArray,new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface arg0, int arg1) {
        		hunlian_tv.setText(hunlianArray[arg1]);
        		arg0.dismiss();
        	}
        });
        builder.show();
	}
	
	private void selectShengao() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Same pattern as selectHunlian, using the height array for the height field.
        shengaoArray = getResources().getStringArray(R.array.heightArray);
        builder.setItems(shengaoArray,new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface arg0, int arg1) {
        		shengao_tv.setText(shengaoArray[arg1]);
        		arg0.dismiss();
        	}
        });
        builder.show();
	}
}
