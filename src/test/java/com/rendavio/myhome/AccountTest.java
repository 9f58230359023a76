/*
 * Drives the My tab's account flows through the real screens: logging in, keeping and refreshing a
 * session, registering, resetting and changing a password, changing the bound phone, and logging
 * out. Each test works the UI with MyHomeTest's helpers and then checks the server's side with
 * direct post calls, so a screen's result is confirmed by the account's stored state and not only
 * by what is shown. OkitApplication.securityKey is a static shared by the app and these
 * assertions; clearing it makes the next launch behave like a fresh start with no session.
 */
package com.rendavio.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.myhome.*;
import com.rendavio.base.OkitApplication;
import com.rendavio.openim.sample.LoginSampleHelper;
import com.rendavio.util.PubSharedPreferences;

import appserver.AppServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log in, register, passwords and log out, run from the My tab. */
public class AccountTest extends MyHomeTest {

	/**
	 * Covers the whole login path: the client-side empty-password check, the dashboard figures,
	 * the chat sign-in, the server session, a balance refresh and the remembered credentials.
	 */
	@Test
	public void loginShowsTheDashboardKeepsTheSessionRefreshesItAndRemembersThePassword() throws Exception {
		MainActivity main = myTab();
		type(main, R.id.LoginName, "13800000001");
		// With only the name filled, the click must be refused with the empty-password toast.
		main.findViewById(R.id.login_btn).performClick();
		waitToast("密码不能为空!");
		type(main, R.id.password, "123456");
		((CheckBox) main.findViewById(R.id.rememberPassword)).setChecked(true);
		// The remember box is ticked before this click, and the last block of the test depends on
		// that.
		main.findViewById(R.id.login_btn).performClick();
		// username_tv exists only once the dashboard has replaced the login form, so its presence
		// marks a finished login.
		waitUntil(() -> main.findViewById(R.id.username_tv) != null);
		View root = main.getWindow().getDecorView();
		assertEquals("张三", text(root, R.id.username_tv));
		// The phone is shown masked, with the middle four digits replaced: 13800000001 becomes
		// 138****0001.
		assertEquals("138****0001", text(root, R.id.mobile_tv));
		// The expected figures keep pending settlement at one tenth of the count: 5000 gives 500.0
		// here, and 5100 gives 510.0 after the transfer.
		assertEquals("5000", text(root, R.id.count_tv));
		assertEquals("500.0", text(root, R.id.pending_settlement_tv));
		assertNotNull(LoginSampleHelper.getInstance().getIMKit());
		// The chat user id is written to IMPrefs after login and not at once, so the test waits
		// for it rather than reading it directly.
		waitUntil(() -> "1".equals(main.getSharedPreferences("IMPrefs", Context.MODE_PRIVATE).getString("userId", "")));
		// The key the app now holds must be accepted by the server and belong to uid 1.
		JSONObject session = post("user-checkLoginStatus", "securityKey", OkitApplication.securityKey);
		assertEquals("1", session.getJSONObject("list").getJSONObject("userinfo").getString("uid"));

		// another user sends 10 yuan; opening the tab again shows the new balance
		String key = post("user-doLogin", "username", "13800000002", "password", "123456").getJSONObject("list").getString("securityKey");
		// The transfer needs the payer's pay password and key; status 1 means it was accepted, and
		// the test expects it to raise the count by 100.
		assertEquals(1, post("seller-transfer", "uid", "1", "money", "10", "paypw", "654321", "securityKey", key).getIntValue("status"));
		// Leaving the My tab and opening it again is what makes it load the balance again.
		main.findViewById(R.id.rb_home).performClick();
		main.findViewById(R.id.rb_own).performClick();
		waitUntil(() -> main.findViewById(R.id.count_tv) != null && "5100".equals(text(main.getWindow().getDecorView(), R.id.count_tv)));
		assertEquals("510.0", text(main.getWindow().getDecorView(), R.id.pending_settlement_tv));

		// the next start of the app fills the form from the remembered name and password
		OkitApplication.securityKey = "";
		// With the key cleared, the My tab shows the login form instead of the dashboard.
		MainActivity again = myTab();
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.LoginName)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.password)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.rememberPassword)).isChecked());
	}
	/** A session the server no longer knows: the My tab still opens. */
	@Test
	public void aSessionTheServerNoLongerKnowsStillOpensTheMyTab() throws Exception {
		OkitApplication.securityKey = "expired";
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.rb_own).performClick();
		// The My tab is opened with an unknown key, and the check below needs only that the
		// dashboard's view was built.
		answersDelivered();
		assertNotNull(main.findViewById(R.id.username_tv));
	}

	@Test
	public void registerWithAnSmsCodeThenLogInWithTheNewAccount() {
		MainActivity main = myTab();
		main.findViewById(R.id.register_btn).performClick();
		RegisterAct register = follow(main, RegisterAct.class);
		// A code request with no phone number is refused with a toast.
		register.findViewById(R.id.getyanzhengma_btn).performClick();
		waitToast("请输入手机号");
		type(register, R.id.username_et, "13900000009");
		register.findViewById(R.id.getyanzhengma_btn).performClick();
		waitToast("验证码已发送");
		// The code is read back from AppServer for that number, so the test needs no real SMS.
		type(register, R.id.yanzhengma_et, AppServer.smsCode("13900000009"));
		type(register, R.id.newpassword_et, "abc123");
		type(register, R.id.again_newpassword_et, "abc123");
		register.findViewById(R.id.register_commit_btn).performClick();
		// The register screen finishing is the success signal, and the toast is checked after it.
		waitUntil(register::isFinishing);
		waitToast("注册成功");

		MainActivity home = loginAs("13900000009", "abc123");
		// A new account shows its masked phone in the name field, and its count starts at 0.
		assertEquals("139****0009", text(home.getWindow().getDecorView(), R.id.username_tv));
		assertEquals("0", text(home.getWindow().getDecorView(), R.id.count_tv));
	}
	@Test
	public void resetAForgottenPasswordThenLogInWithTheNewOne() throws Exception {
		MainActivity main = myTab();
		main.findViewById(R.id.forgetPassword).performClick();
		FindPasswordAct find = follow(main, FindPasswordAct.class);
		type(find, R.id.username_et, "13800000003");
		find.findViewById(R.id.getyanzhengma_btn).performClick();
		waitToast("验证码已发送");
		type(find, R.id.yanzhengma_et, AppServer.smsCode("13800000003"));
		type(find, R.id.newpassword_et, "new789");
		// The confirmation differs on purpose, so the first submit must be refused.
		type(find, R.id.again_newpassword_et, "new780");
		find.findViewById(R.id.findpass_commit_btn).performClick();
		waitToast("两次密码输入不一致，请重新输入");
		// The retry waits until the dialog tagged AbDialogUtil is gone, so it starts with no
		// dialog in front.
		waitUntil(() -> find.getSupportFragmentManager().findFragmentByTag("AbDialogUtil") == null);
		type(find, R.id.again_newpassword_et, "new789");
		find.findViewById(R.id.findpass_commit_btn).performClick();
		waitUntil(find::isFinishing);
		waitToast("密码已重置，请登录");

		// The old password must now be refused by the server.
		assertEquals("密码错误", post("user-doLogin", "username", "13800000003", "password", "123456").getString("message"));
		MainActivity home = loginAs("13800000003", "new789");
		assertEquals("王五", text(home.getWindow().getDecorView(), R.id.username_tv));
	}
	@Test
	public void changeTheLoginPasswordAndTheOldOneNoLongerLogsIn() throws Exception {
		PersonInfoAct info = personInfo(loginAs("13800000002", "123456"));
		info.findViewById(R.id.change_loginpassword_rl).performClick();
		D23_ChangePasswordAct change = follow(info, D23_ChangePasswordAct.class);
		type(change, R.id.old_password_et, "123456");
		// New equal to old is refused before anything is sent.
		type(change, R.id.newpassword_et, "123456");
		type(change, R.id.again_newpassword_et, "123456");
		change.findViewById(R.id.submite_btn).performClick();
		waitToast("新密码不能与原密码相同！");
		type(change, R.id.newpassword_et, "pw2468");
		type(change, R.id.again_newpassword_et, "pw2468");
		change.findViewById(R.id.submite_btn).performClick();
		waitUntil(change::isFinishing);

		assertEquals("密码错误", post("user-doLogin", "username", "13800000002", "password", "123456").getString("message"));
		assertEquals(1, post("user-doLogin", "username", "13800000002", "password", "pw2468").getIntValue("status"));
		// The app's own session key must still be valid after the password change.
		assertEquals(1, post("user-checkLoginStatus", "securityKey", OkitApplication.securityKey).getIntValue("status"));
	}

	@Test
	public void changeThePhoneBehindRealNameAuth() throws Exception {
		// The account ending 0003 is sent to real-name auth from the bind-phone row, unlike 0001
		// below.
		PersonInfoAct unverified = personInfo(loginAs("13800000003", "123456"));
		unverified.findViewById(R.id.bindphone_rl).performClick();
		follow(unverified, com.rendavio.activity.myhome.bank.D16_RealnameAuthAct.class);

		OkitApplication.securityKey = ""; // the app starts again
		PersonInfoAct info = personInfo(loginAs("13800000001", "123456"));
		info.findViewById(R.id.bindphone_rl).performClick();
		D22_UpdatePhoneAct phone = follow(info, D22_UpdatePhoneAct.class);
		// The real name is masked down to its last character.
		assertEquals("*三", text(phone.getWindow().getDecorView(), R.id.name_tv));
		type(phone, R.id.card_et, "371302199001011234");
		phone.findViewById(R.id.nextstep_tv).performClick();
		// Next step with an ID card but no bank card number is refused.
		waitToast("请输入您绑定的银行卡卡号");
		type(phone, R.id.bankcard_et, "6217000010001234");
		type(phone, R.id.phone_et, "13800000002");
		phone.findViewById(R.id.nextstep_tv).performClick();
		// A number already held by another account is refused.
		waitToast("该手机号已被使用");
		type(phone, R.id.phone_et, "13700000001");
		phone.findViewById(R.id.nextstep_tv).performClick();
		waitUntil(phone::isFinishing);
		waitToast("手机号修改成功");

		OkitApplication.securityKey = "";
		MainActivity main = loginAs("13700000001", "123456");
		assertEquals("137****0001", text(main.getWindow().getDecorView(), R.id.mobile_tv));
	}
	@Test
	public void logOutThroughTheImLeavesTheLoginForm() throws Exception {
		MainActivity main = loginAs("13800000001", "123456");
		PersonInfoAct info = personInfo(main);
		info.findViewById(R.id.quit_rl).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// PersonInfoAct was opened for a result; handing that result back is what makes the main
		// screen show the login form.
		closed(info, main);
		waitUntil(() -> main.findViewById(R.id.login_btn) != null);
		waitToast("退出成功");
		// Logout must clear the key both in memory and in the saved preferences.
		assertEquals("", OkitApplication.securityKey);
		assertEquals("", PubSharedPreferences.getUserValue(main, "securityKey", "String"));
	}
}
