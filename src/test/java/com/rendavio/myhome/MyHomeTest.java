/*
 * Shared steps for the My tab tests: a raw form POST to the app's user API, sent as a second
 * client would send it, plus launching to the login form, typing, waiting for toasts, opening the
 * profile screen and handing a closed screen's result back to its opener.
 */
package com.rendavio.myhome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendavio.AppTest;
import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.myhome.PersonInfoAct;
import com.rendavio.util.UrlUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowToast;

/** Steps shared by the My tab's tests. */
public abstract class MyHomeTest extends AppTest {

	/** A POST to the stand-in, as another device would send it; the answer as JSON. */
	static JSONObject post(String api, String... pairs) throws Exception {
		// Pairs are name, value, name, value; values are URL-encoded and names are not, so
		// ("a","1","b","x y") gives a=1&b=x+y. An odd count throws ArrayIndexOutOfBoundsException.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2)
			body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		// The endpoint is the users base URL plus "/api-" plus the name, as in /api-user-doLogin.
		HttpURLConnection c = (HttpURLConnection) new URL(UrlUtils.HTTP_URL_USERS + "/api-" + api).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		// A non-2xx status makes getInputStream throw an IOException.
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	static MainActivity myTab() {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.rb_own).performClick();
		// The login button exists only when there is no session, so this must start logged out.
		waitUntil(() -> main.findViewById(R.id.login_btn) != null);
		return main;
	}

	static void waitToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	static PersonInfoAct personInfo(MainActivity main) {
		// message_iv is the My tab's entry to the profile screen.
		main.findViewById(R.id.message_iv).performClick();
		return follow(main, PersonInfoAct.class);
	}

	/** The screen that was opened for a result closed: its opener gets the result. */
	static void closed(Activity screen, Activity opener) {
		// Robolectric does not pass a result on by itself, so the finished screen's own intent,
		// code and data are given to the opener here.
		waitUntil(screen::isFinishing);
		shadowOf(opener).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}
}
