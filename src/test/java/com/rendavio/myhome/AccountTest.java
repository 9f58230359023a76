package com.rendavio.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendavio.AppTest;
import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.base.OkitApplication;
import com.rendavio.openim.sample.LoginSampleHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, passwords and log out, run from the My tab. */
public class AccountTest extends AppTest {

	/** A POST to the stand-in, as another device would send it; the answer as JSON. */
	static JSONObject post(String api, String... pairs) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2)
			body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("appserver") + "/api-" + api).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	static MainActivity myTab() {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.rb_own).performClick();
		waitUntil(() -> main.findViewById(R.id.login_btn) != null);
		return main;
	}

	static void toast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginShowsTheDashboardKeepsTheSessionRefreshesItAndRemembersThePassword() throws Exception {
		MainActivity main = myTab();
		((EditText) main.findViewById(R.id.LoginName)).setText("13800000001");
		main.findViewById(R.id.login_btn).performClick();
		toast("密码不能为空!");
		((EditText) main.findViewById(R.id.password)).setText("123456");
		((CheckBox) main.findViewById(R.id.rememberPassword)).setChecked(true);
		main.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> main.findViewById(R.id.username_tv) != null);
		View root = main.getWindow().getDecorView();
		assertEquals("张三", text(root, R.id.username_tv));
		assertEquals("138****0001", text(root, R.id.mobile_tv));
		assertEquals("5000", text(root, R.id.count_tv));
		assertEquals("500.0", text(root, R.id.pending_settlement_tv));
		assertNotNull(LoginSampleHelper.getInstance().getIMKit());
		waitUntil(() -> "1".equals(main.getSharedPreferences("IMPrefs", Context.MODE_PRIVATE).getString("userId", "")));
		JSONObject session = post("user-checkLoginStatus", "securityKey", OkitApplication.securityKey);
		assertEquals("1", session.getJSONObject("list").getJSONObject("userinfo").getString("uid"));

		// another user sends 10 yuan; opening the tab again shows the new balance
		String key = post("user-doLogin", "username", "13800000002", "password", "123456").getJSONObject("list").getString("securityKey");
		assertEquals(1, post("seller-transfer", "uid", "1", "money", "10", "paypw", "654321", "securityKey", key).getIntValue("status"));
		main.findViewById(R.id.rb_home).performClick();
		main.findViewById(R.id.rb_own).performClick();
		waitUntil(() -> main.findViewById(R.id.count_tv) != null && "5100".equals(text(main.getWindow().getDecorView(), R.id.count_tv)));
		assertEquals("510.0", text(main.getWindow().getDecorView(), R.id.pending_settlement_tv));

		// the next start of the app fills the form from the remembered name and password
		OkitApplication.securityKey = "";
		MainActivity again = myTab();
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.LoginName)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.password)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.rememberPassword)).isChecked());
	}
}
