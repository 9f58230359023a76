/*
 * Checks that each My tab menu entry starts the expected screen, that a user without a shop is
 * stopped with a dialog, that About shows the version and loads the right pages, and that the chat
 * tab sends a guest to the login form and shows conversations after login. The open and title
 * helpers keep each check to a click, a followed screen and a header text.
 */
package com.rendavio.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.main.WebActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.activity.myhome.AboutActivity;
import com.rendavio.activity.myhome.BankActivity;
import com.rendavio.activity.myhome.D14_ShopManageAct;
import com.rendavio.activity.myhome.D18_MyOrderListAct;
import com.rendavio.activity.myhome.MyFavoriteAct;
import com.rendavio.activity.myhome.MyJifenAct;
import com.rendavio.activity.myhome.PushGuanggaoAct;
import com.rendavio.openim.sample.LoginSampleHelper;
import com.rendavio.openim.ui.IM_CommonListAct_Txl;
import com.rendavio.openim.ui.PersonalHomePageAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The My tab's menu, the About page and the chat tab. */
public class MyTabMenuTest extends MyHomeTest {

	/**
	 * Clicks the entry on the main screen and returns the started screen of the expected class.
	 */
	static <T extends Activity> T open(MainActivity main, int entry, Class<T> screen) {
		main.findViewById(entry).performClick();
		return follow(main, screen);
	}

	static String title(Activity screen) {
		// Most screens here share a common header, and its title is what they are told apart by.
		return text(screen.getWindow().getDecorView(), R.id.common_header_text_title);
	}

	@Test
	public void eachMenuEntryOpensItsScreen() {
		MainActivity main = loginAs("13800000001", "123456");
		open(main, R.id.yue_lin, MyJifenAct.class);
		assertEquals("选择朋友", title(open(main, R.id.zhuanzhang_lin, IM_CommonListAct_Txl.class)));
		open(main, R.id.bankcard_lin, BankActivity.class);
		// The personal page must be opened with the logged-in user's uid as a string extra.
		assertEquals("1", open(main, R.id.persion_page_rela, PersonalHomePageAct.class).getIntent().getStringExtra("uid"));
		open(main, R.id.mydingdan_rl, D18_MyOrderListAct.class);
		open(main, R.id.push_Guanggao_rl, PushGuanggaoAct.class);
		open(main, R.id.edit_myshop_rl, D14_ShopManageAct.class);
		open(main, R.id.about_rl, AboutActivity.class);
		main.findViewById(R.id.update_rl).performClick();
		// The update check leaves no screen to follow, so it is seen only through the
		// UmengUpdateAgent log tag.
		assertTrue(ShadowLog.getLogsForTag("UmengUpdateAgent").stream().anyMatch(l -> l.msg.startsWith("forced update check")));

		OkitApplication.securityKey = ""; // the app starts again, for a user with no shop
		MainActivity noShop = loginAs("13800000003", "123456");
		noShop.findViewById(R.id.edit_myshop_rl).performClick();
		// No screen starts; a dialog with the buy-a-shop message is shown instead.
		assertEquals(null, shadowOf(noShop).getNextStartedActivity());
		assertEquals("请先购买商铺再进行商铺管理！", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_message)).getText().toString());
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheFourInfoPages() {
		MainActivity main = loginAs("13800000001", "123456");
		AboutActivity about = open(main, R.id.about_rl, AboutActivity.class);
		assertEquals("v1.0", text(about.getWindow().getDecorView(), R.id.version_tv));
		// The three arrays are parallel: index i pairs a row with its page title and its page
		// path.
		int[] rows = { R.id.guize_rela, R.id.gongneng_rela, R.id.wenti_rela, R.id.contactour_rela };
		String[] names = { "规则介绍", "功能介绍", "常见问题", "联系我们" };
		String[] pages = { "guize.html", "gongneng.html", "phone/qt.html", "lxwm.html" };
		for (int i = 0; i < rows.length; i++) {
			about.findViewById(rows[i]).performClick();
			WebActivity page = follow(about, WebActivity.class);
			assertEquals(names[i], title(page));
			assertEquals("http://www.app-site.example/" + pages[i], shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		}
	}

	@Test
	public void theChatTabSendsAGuestToTheMyTabAndShowsTheConversationsAfterLogin() {
		MainActivity guest = launch(MainActivity.class);
		guest.findViewById(R.id.rb_search).performClick();
		// A guest tapping the chat tab gets a toast and is switched to the My tab.
		waitToast("请先登录");
		assertTrue(((RadioButton) guest.findViewById(R.id.rb_own)).isChecked());
		waitUntil(() -> guest.findViewById(R.id.login_btn) != null);

		MainActivity main = loginAs("13800000001", "123456");
		main.findViewById(R.id.rb_search).performClick();
		// username_tv disappearing shows that the My tab's view has been replaced by the chat tab.
		waitUntil(() -> main.findViewById(R.id.username_tv) == null);
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_contiainer);
		// The fragment shown must be of the chat kit's conversation fragment class.
		assertEquals(LoginSampleHelper.getInstance().getIMKit().getConversationFragment().getClass(), shown.getClass());
		assertEquals("聊天", title(main));
		main.findViewById(R.id.common_header_text_right).performClick();
		IM_CommonListAct_Txl contacts = follow(main, IM_CommonListAct_Txl.class);
		assertEquals("通讯录", title(contacts));
		// The contacts list is opened with TYPE 5, which differs from the default of 0.
		assertEquals(5, contacts.getIntent().getIntExtra("TYPE", 0));
	}

	/** The favourites list, which the server does not answer: each pull still finishes. */
	@Test
	public void favouritesPullsFinishWhenTheServerFails() throws Exception {
		loginAs("13800000001", "123456");
		MyFavoriteAct favourites = launch(MyFavoriteAct.class);
		// The list is given its first answers before its pulls are tried.
		answersDelivered();
		ViewGroup pull = (ViewGroup) favourites.findViewById(R.id.mPullRefreshView);
		failedPullsEnd(pull);
	}
}
