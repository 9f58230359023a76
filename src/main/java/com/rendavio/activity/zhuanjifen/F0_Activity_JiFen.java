/*
 * Landing screen for the points campaign: it sets the header and back handling, then sends a tap
 * on the go button to the main campaign screen and a tap on the rules text to the shared web
 * screen, passing the page address and a title in a Bundle.
 */
package com.rendavio.activity.zhuanjifen;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.activity.main.WebActivity;
import com.rendavio.base.BaseActivity;
import com.rendavio.util.JumperUtils;

public class F0_Activity_JiFen extends BaseActivity implements View.OnClickListener{
	//全民赚积分
	private Button btn_go;
	private TextView tv_guize;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f0_activity_jifen);
		
		// Must follow setContentView, since the view lookups inside need the inflated layout.
		initview();
	}

	private void initview() {
		setHeaderTitle("全民赚积分");
		registerOnBack();
		btn_go=(Button) findViewById(R.id.btn_go);
		btn_go.setOnClickListener(this);
		tv_guize=(TextView) findViewById(R.id.tv_guize);
		tv_guize.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go:
			//了解活动，和朋友一起赚积分
			JumperUtils.JumpTo(this, F1_Activity_JiFen_Main.class);
			break;
		case R.id.tv_guize:
			//规则
			Bundle bundle=new Bundle();
			bundle.putString("url", "http://www.app.example/phone/tuiguang.html");
			bundle.putString("name", "全民赚积分规则");
			JumperUtils.JumpTo(this, WebActivity.class, bundle);
			break;

		default:
			break;
		}
	}

}
