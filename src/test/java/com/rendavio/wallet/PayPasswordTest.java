/*
 * Covers the pay password screens reached from the bank card hub's manage entry: setting a first
 * password, changing it with the old one, and setting it again after an identity check. Each test
 * ends by asking the server whether the new password took effect. It asks through me() or
 * payPasswordIs.
 */
package com.rendavio.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

import com.rendavio.R;
import com.rendavio.activity.myhome.BankActivity;
import com.rendavio.activity.myhome.pwd.D21_ChangePayPwdAct;
import com.rendavio.activity.myhome.pwd.D21_FindPayPwd_Step1;
import com.rendavio.activity.myhome.pwd.D21_ManagePayPwdAct;
import com.rendavio.activity.myhome.pwd.D21_SetPayPwdAct;

/** The pay password, managed from the bank card hub: set, change, and recover through identity. */
public class PayPasswordTest extends WalletJobs {

	/**
	 * Signs in, opens the bank card hub, taps its pay password entry and returns the manage
	 * screen.
	 */
	static D21_ManagePayPwdAct manage(String mobile) {
		return tap(fromMyTab(mobile, R.id.bankcard_lin, BankActivity.class), R.id.change_paypassword_rl,
				D21_ManagePayPwdAct.class);
	}

	/** Whether the stand-in takes this as the signed-in user's pay password (changing it to itself). */
	static boolean payPasswordIs(String pw) {
		// Type 2 changes paypw to newpaypw, so passing pw for all three leaves the password as it
		// was. A status of 1 means the server accepted pw as the current password.
		return get("/api-seller-setPayPw?_json=1?type=2&paypw=" + pw + "&newpaypw=" + pw + "&repaypw=" + pw
				+ "&securityKey=" + com.rendavio.base.OkitApplication.securityKey).getIntValue("status") == 1;
	}

	@Test
	public void aFirstPayPasswordIsSet() {
		// 13800000003 has no pay password yet, so this entry opens the set screen.
		D21_ManagePayPwdAct manage = manage("13800000003");
		D21_SetPayPwdAct set = tap(manage, R.id.setAndChangePayPassword_rl, D21_SetPayPwdAct.class);
		set.findViewById(R.id.submite_btn).performClick();
		waitToast("请输入支付密码");
		typeGrid(set, R.id.password, "135790");
		typeGrid(set, R.id.password_again, "135790");
		set.findViewById(R.id.submite_btn).performClick();
		waitToast("支付密码设置成功");
		assertTrue(set.isFinishing());
		// The user's paypw flag becomes 1, and the same entry now leads to the change screen
		// instead.
		assertEquals("1", me().getString("paypw"));
		tap(manage, R.id.setAndChangePayPassword_rl, D21_ChangePayPwdAct.class);
	}

	@Test
	public void thePayPasswordIsChangedWithTheOldOne() {
		D21_ChangePayPwdAct change = tap(manage("13800000001"), R.id.setAndChangePayPassword_rl,
				D21_ChangePayPwdAct.class);
		// A wrong old password is refused. 123456 is this user's current one.
		typeGrid(change, R.id.old_password, "000000");
		typeGrid(change, R.id.password, "246810");
		typeGrid(change, R.id.password_again, "246810");
		change.findViewById(R.id.submite_btn).performClick();
		waitToast("原支付密码错误");
		typeGrid(change, R.id.old_password, "123456");
		change.findViewById(R.id.submite_btn).performClick();
		waitToast("支付密码设置成功");
		assertTrue(change.isFinishing());
		assertTrue(payPasswordIs("246810"));
	}

	@Test
	public void aForgottenPayPasswordIsSetAgainAfterTheIdentityCheck() {
		D21_FindPayPwd_Step1 step1 = tap(manage("13800000001"), R.id.findPayPassword_rl, D21_FindPayPwd_Step1.class);
		// The name is masked to its last character. The ID matches, but a card ending 9999 is not
		// the bound card ending 1234, so the identity check fails.
		assertEquals("*三", text(step1.getWindow().getDecorView(), R.id.name_tv));
		((EditText) step1.findViewById(R.id.card_et)).setText("371302199001011234");
		((EditText) step1.findViewById(R.id.bankcard_et)).setText("6217000010009999");
		step1.findViewById(R.id.nextstep_tv).performClick();
		waitToast("身份信息不正确");
		((EditText) step1.findViewById(R.id.bankcard_et)).setText("6217000010001234");
		step1.findViewById(R.id.nextstep_tv).performClick();
		D21_SetPayPwdAct set = waitFollow(step1, D21_SetPayPwdAct.class);
		typeGrid(set, R.id.password, "808080");
		typeGrid(set, R.id.password_again, "808080");
		set.findViewById(R.id.submite_btn).performClick();
		waitToast("支付密码设置成功");
		assertTrue(payPasswordIs("808080"));
	}
}
