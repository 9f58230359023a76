package com.rendavio.seller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.rendavio.AppTest;
import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.myhome.D14_ShopManageAct;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the seller's jobs: the owner of shop 1 logs in and opens the dashboard from the My tab. */
public abstract class SellerTest extends AppTest {

	static final String OWNER = "13800000001";
	static final String PASSWORD = "123456";

	protected static D14_ShopManageAct openDashboard() {
		MainActivity main = loginAs(OWNER, PASSWORD);
		main.findViewById(R.id.edit_myshop_rl).performClick();
		return follow(main, D14_ShopManageAct.class);
	}

	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static View screen(Activity a) {
		return a.getWindow().getDecorView();
	}
}
