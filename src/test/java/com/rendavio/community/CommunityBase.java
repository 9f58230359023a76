package com.rendavio.community;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ab.fragment.AbDialogFragment;
import com.rendavio.AppTest;
import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.base.OkitApplication;

/** Helpers shared by the community tests: what a screen shows, its rows, dialogs and toasts. */
public abstract class CommunityBase extends AppTest {

	/** All text shown by the visible views under root (list rows included), joined by '|'. */
	static String shown(View root) {
		StringBuilder b = new StringBuilder();
		collect(root, b);
		return b.toString();
	}

	static String shown(Activity a) {
		return shown(a.getWindow().getDecorView());
	}

	/**
	 * An invisible view is skipped with all its children, and empty text adds nothing; a row
	 * showing "张三" and "1" yields "张三|1|".
	 */
	private static void collect(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			b.append(((TextView) v).getText()).append('|');
		// Rows come from the adapter, not the laid-out children, so undrawn rows count too; the
		// children are not walked as well, so drawn rows are not counted twice.
		if (v instanceof AdapterView) {
			Adapter a = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++)
				collect(a.getView(i, null, (ViewGroup) v), b);
			return;
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), b);
	}

	/** The text of a list's rows, its header views left out. */
	static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		Adapter a = list.getAdapter();
		// Headers sit at the start of the adapter and footers at the end, so the range [headers,
		// count - footers) holds only the data rows. A null adapter gives "".
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++)
			collect(a.getView(i, null, list), b);
		return b.toString();
	}

	static boolean shows(Activity a, String text) {
		return shown(a).contains(text);
	}

	/** The visible view under root whose own text is exactly text. */
	static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		// The whole text must match, not a part of it; the first match in depth-first order wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof AdapterView) {
			Adapter a = ((AdapterView<?>) root).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				View v = withText(a.getView(i, null, (ViewGroup) root), text);
				if (v != null)
					return v;
			}
		} else if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	static void tap(View root, String text) {
		View v = withText(root, text);
		assertNotNull("nothing shows " + text, v);
		v.performClick();
	}

	/** Taps the row of a list that shows text, as a finger would: the row's own listener, else the list's. */
	static void tapRow(AdapterView<?> list, String text) {
		int pos = rowOf(list, text);
		View row = list.getAdapter().getView(pos, null, list);
		// A row with its own listener takes a real tap itself, so the list's item click fires only
		// when the row has none.
		if (row.hasOnClickListeners())
			row.performClick();
		else
			list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
	}

	static int rowOf(AdapterView<?> list, String text) {
		Adapter a = list.getAdapter();
		// Headers are skipped only for a ListView; any other AdapterView is searched from 0. A
		// missing row throws instead of returning -1, so the test fails at the lookup.
		for (int i = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0; i < a.getCount(); i++)
			if (shown(a.getView(i, null, list)).contains(text))
				return i;
		throw new AssertionError("no row shows " + text);
	}

	/** The content of the dialog shown last. */
	static View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		return d.getWindow().getDecorView();
	}

	/** The view that the screen shows in its AbAndroid popup (AbDialogUtil.showFragment), the last one shown. */
	static View popup(FragmentActivity a) {
		// Fragment transactions are committed on the main looper, so it is idled before the
		// fragments are listed.
		shadowOf(Looper.getMainLooper()).idle();
		View found = null;
		// Later fragments overwrite found, so the last one added with a content view is returned.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof AbDialogFragment && f.isAdded() && ((AbDialogFragment) f).getContentView() != null)
				found = ((AbDialogFragment) f).getContentView();
		assertNotNull("no popup", found);
		return found;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitToast(String text) {
		waitUntil(() -> text.equals(toast()));
	}

	/**
	 * Static so that backToMain drives the same main screen that login built; each login replaces
	 * it.
	 */
	static ActivityController<MainActivity> mainScreen;

	/** Logs in on the My tab as AppTest.loginAs does, keeping the main screen's lifecycle at hand. */
	static MainActivity login(String mobile) {
		mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainScreen.get();
		main.findViewById(R.id.rb_own).performClick();
		waitUntil(() -> main.findViewById(R.id.login_btn) != null);
		((EditText) main.findViewById(R.id.LoginName)).setText(mobile);
		((EditText) main.findViewById(R.id.password)).setText("123456");
		main.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> main.findViewById(R.id.username_tv) != null);
		return main;
	}

	/** The user comes back to the main screen from the screens opened over it. */
	static void backToMain() {
		// Replays the lifecycle of a return to the screen, so whatever the main screen does in
		// onRestart and onResume runs again.
		mainScreen.pause().stop().restart().start().resume();
	}

	/** What the stand-in answers to a request the app would send, with the signed-in key. */
	static String ask(String url) {
		// The body is read as UTF-8. Any I/O failure fails the test as an AssertionError instead
		// of a checked exception.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	static String key() {
		return OkitApplication.securityKey;
	}

	static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
