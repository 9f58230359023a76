/*
 * Serves as the entry menu for payment password management, with two rows. One row opens the set
 * or change screen, depending on whether a payment password value is cached. The other opens
 * recovery, or real-name authentication first when no ID card number is known.
 */
package com.rendavio.activity.myhome.pwd;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.rendavio.R;
import com.rendavio.activity.myhome.bank.D16_RealnameAuthAct;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.PubSharedPreferences;

/**
 * 管理支付密码
 */
public class D21_ManagePayPwdAct extends BaseActivity implements
		View.OnClickListener {
	/** 设置/修改 */
	private RelativeLayout setAndChangePayPassword_rl;
	/** 找回支付密码 */
	private RelativeLayout findPayPassword_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d21_manage_paypwd_layout);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		registerOnBack();
		setHeaderTitle("管理支付密码");

		setAndChangePayPassword_rl = (RelativeLayout) findViewById(R.id.setAndChangePayPassword_rl);
		setAndChangePayPassword_rl.setOnClickListener(this);
		findPayPassword_rl = (RelativeLayout) findViewById(R.id.findPayPassword_rl);
		findPayPassword_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setAndChangePayPassword_rl:
			// A missing or empty cached paypw sends the user to set a new one. Any other value
			// opens the change screen, which asks for the old password.
			String payString = PubSharedPreferences.getUserValue(D21_ManagePayPwdAct.this,
					"paypw", "String");
			if (payString == null || payString.equalsIgnoreCase("")) {
				JumperUtils.JumpTo(D21_ManagePayPwdAct.this, D21_SetPayPwdAct.class);
			} else {
				JumperUtils.JumpTo(D21_ManagePayPwdAct.this, D21_ChangePayPwdAct.class);
			}
			break;
		case R.id.findPayPassword_rl:
			// 未实名认证时先进行实名认证
			if (OkitApplication.card == null || OkitApplication.card.equalsIgnoreCase("")) {
				// Recovery asks for the ID card number, so without a cached card the user is sent
				// to authenticate first, with a title string passed in the bundle.
				Bundle bundle = new Bundle();
				bundle.putString("title", "实名认证");
				JumperUtils.JumpTo(D21_ManagePayPwdAct.this,
						D16_RealnameAuthAct.class, bundle);
			} else {
				JumperUtils.JumpTo(D21_ManagePayPwdAct.this, D21_FindPayPwd_Step1.class);
			}
			break;
		default:
			break;
		}
	}
}
