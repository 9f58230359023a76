package com.rendavio.wallet;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendavio.AppTest;
import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.UrlUtils;
import com.torbero.pwd.GridPasswordView;

/** Steps shared by the wallet jobs: the My tab's entries, dialogs, list rows, and the stand-in's view. */
public abstract class WalletJobs extends AppTest {

	/** Logs in on the My tab and taps one of its entries; returns the screen it opens. */
	protected static <T extends Activity> T fromMyTab(String mobile, int entry, Class<T> screen) {
		// Every account used here signs in with "123456".
		MainActivity main = loginAs(mobile, "123456");
		main.findViewById(entry).performClick();
		return follow(main, screen);
	}

	/** Taps a view of a screen and opens the screen it starts. */
	protected static <T extends Activity> T tap(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		return follow(from, screen);
	}

	/** Waits until the screen starts another one, then opens it. */
	protected static <T extends Activity> T waitFollow(Activity from, Class<T> screen) {
		// Only peeks at the started intent; follow then opens that screen.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from, screen);
	}

	protected static String latestDialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** Taps the button with this label in the dialog shown last. */
	protected static void tapInDialog(String label) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Searches the whole dialog by exact text, so any TextView with that label matches, button
		// or not.
		View b = find(d.getWindow().getDecorView(), label);
		assertNotNull("no button " + label, b);
		b.performClick();
	}

	/** Types the pay password into the pay-password dialog shown last and confirms it. */
	protected static void payPassword(String pw) {
		Dialog d = ShadowDialog.getLatestDialog();
		((GridPasswordView) d.findViewById(R.id.customdialog_password)).setPassword(pw);
		d.findViewById(R.id.customdialog_ok).performClick();
	}

	/** Picks a year and month in the month picker shown last. */
	protected static void pickMonth(int year, int month) {
		Dialog d = ShadowDialog.getLatestDialog();
		((NumberPicker) d.findViewById(R.id.widget_picker_year)).setValue(year);
		((NumberPicker) d.findViewById(R.id.widget_picker_month)).setValue(month);
		d.findViewById(R.id.widget_picker_ok).performClick();
	}

	protected static void waitToast(String text) {
		// Passes as soon as the latest toast has this text, so a toast with the same text left
		// from an earlier step passes at once.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void typeGrid(Activity a, int id, String pw) {
		((GridPasswordView) a.findViewById(id)).setPassword(pw);
	}

	protected static void clickRow(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row for the click.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	protected static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static View find(View v, String label) {
		// Depth-first in child order: returns the first match, or null when no TextView has this
		// text.
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), label);
				if (f != null)
					return f;
			}
		return null;
	}

	/** The signed-in user as the stand-in now holds it. */
	protected static JSONObject me() {
		// Read through the server's API, not from what the app holds.
		return get("/api-user-checkLoginStatus?_json=1?securityKey=" + OkitApplication.securityKey)
				.getJSONObject("list").getJSONObject("userinfo");
	}

	/** Another user as the stand-in now holds it (through its own sign-in). */
	protected static JSONObject user(String mobile) {
		return get("/api-user-doLogin?_json=1?username=" + mobile + "&password=123456")
				.getJSONObject("list").getJSONObject("userinfo");
	}

	protected static JSONObject get(String path) {
		// Paths are appended to HTTP_URL_USERS, so they start with "/".
		try (InputStream in = new URL(UrlUtils.HTTP_URL_USERS + path).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (java.io.IOException e) {
			// A failed request turns into an AssertionError, so it fails the test and the helpers
			// need no throws clause.
			throw new AssertionError(e);
		}
	}
}
