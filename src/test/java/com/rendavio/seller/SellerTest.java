package com.rendavio.seller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendavio.AppTest;
import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.main.DetailShop;
import com.rendavio.activity.myhome.D14_ShopManageAct;
import com.rendavio.base.OkitApplication;
import com.torbero.pwd.GridPasswordView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the seller's jobs: the owner of shop 1 logs in and opens the dashboard from the My tab. */
public abstract class SellerTest extends AppTest {

	/**
	 * The owner of shop 1.
	 */
	static final String OWNER = "13800000001";
	static final String PASSWORD = "123456";

	protected static D14_ShopManageAct openDashboard() {
		return openDashboard(OWNER);
	}

	/**
	 * Logs in afresh each time, then opens the dashboard from the My tab's shop row.
	 */
	protected static D14_ShopManageAct openDashboard(String mobile) {
		MainActivity main = loginOnAnotherPhone(mobile);
		main.findViewById(R.id.edit_myshop_rl).performClick();
		return follow(main, D14_ShopManageAct.class);
	}

	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The view of the given id in the latest dialog, once that dialog shows it. */
	protected static View inDialog(int id) {
		// Waits until the latest dialog exists and holds the view, since dialogs open after the
		// tap.
		waitUntil(() -> latestDialog() != null && latestDialog().findViewById(id) != null);
		return latestDialog().findViewById(id);
	}

	protected static View screen(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** A shop's page, opened with the extras every list of shops sends. */
	protected static DetailShop openShop(String uid, String title, String shopId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailShop.class);
		i.putExtra("UID", uid);
		i.putExtra("TITLE", title);
		i.putExtra("SHOPID", shopId);
		DetailShop page = launch(DetailShop.class, i);
		waitUntil(() -> text(screen(page), R.id.shop_name_tv).equals(title));
		return page;
	}

	/** Taps a button of the shop's page and returns the text of the given view of the popup it opens. */
	protected static String popupText(DetailShop page, int button, int id) {
		page.findViewById(button).performClick();
		// The latest popup of the whole application, which is assumed to be the one this tap
		// opened.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return ((TextView) pop.getContentView().findViewById(id)).getText().toString();
	}

	/** Types the pay password into the open pay-password dialog and confirms it. */
	protected static void payWith(String paypw) {
		// Does not wait: the pay-password dialog must already be the latest dialog.
		Dialog d = latestDialog();
		((GridPasswordView) d.findViewById(R.id.customdialog_password)).setPassword(paypw);
		d.findViewById(R.id.customdialog_ok).performClick();
	}

	/** Taps a tile of the home tab, which opens the screen of the given class. */
	protected static <T extends Activity> T openFromHome(MainActivity main, int tile, Class<T> cls) {
		// The tile exists only on the home tab, so the tab is selected first and the tile awaited.
		main.findViewById(R.id.rb_home).performClick();
		waitUntil(() -> main.findViewById(tile) != null);
		main.findViewById(tile).performClick();
		return follow(main, cls);
	}

	/** A user logs in on a phone that holds no one's prefs or session yet. */
	protected static MainActivity loginOnAnotherPhone(String mobile) {
		// commit writes the prefs before login starts. The static session fields are cleared with
		// them so no earlier user's key carries over.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().clear().commit();
		OkitApplication.securityKey = OkitApplication.uid = "";
		return loginAs(mobile, PASSWORD);
	}

	/** Taps a button of the latest alert (MyDialog) by its label. */
	protected static void tapAlertButton(String label) {
		android.view.ViewGroup buttons = (android.view.ViewGroup) latestDialog().findViewById(R.id.widget_alert_buttons);
		// Every button with the label is tapped. No match does nothing and raises no error.
		for (int i = 0; i < buttons.getChildCount(); i++)
			if (((TextView) buttons.getChildAt(i)).getText().toString().equals(label))
				buttons.getChildAt(i).performClick();
	}

	/** The row view of a list (header rows count) whose view of the given id shows the text. */
	protected static View row(ListView list, int id, String text) {
		// Rows come from the adapter with no view to reuse, so positions match item positions
		// including headers. The returned row is not the one laid out on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(id) != null && ((TextView) row.findViewById(id)).getText().toString().equals(text))
				return row;
		}
		// Throws once no position shows the text.
		throw new AssertionError("no row shows " + text);
	}

	/** The texts that the rows of a list show in the view of the given id (header rows skipped). */
	protected static List<String> rowTexts(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// A null adapter gives an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			// Header and footer rows drop out only because they lack a view of this id.
			if (row.findViewById(id) != null)
				out.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return out;
	}
}
