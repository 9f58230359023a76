/*
 * Drives the app from its launcher entry through the guide, main tabs and help overlays. It covers
 * the city picker with pinyin and name search, the home page's banners, tasks, categories and
 * shops, and keyword search with hot and recent tags and paging. It also covers the web page's
 * dial handling. pref reads saved user values so tests can check what screens stored.
 * searchOffMain runs captured city-search tasks on a real worker thread. Several tests set
 * AppServer.outage to check that failing or non-JSON answers end spinners and keep screens up.
 */
package com.rendavio.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevio.citylist.CityListActivity;
import com.rendavio.EntryActivity;
import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.GuideActivity;
import com.rendavio.activity.Qiang.QiangActivity;
import com.rendavio.activity.main.A07_SearchActivity;
import com.rendavio.activity.main.CommonShopListActNew;
import com.rendavio.activity.main.DetailShop;
import com.rendavio.activity.main.WebActivity;
import com.rendavio.util.PubSharedPreferences;

import appserver.AppServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Start, city, home page, search and the web page, from the app's start. */
public class HomeJobsTest extends Screens {

	/**
	 * Reads a stored user value by key through PubSharedPreferences, passing "String" as the type
	 * argument.
	 */
	static String pref(String key) {
		return PubSharedPreferences.getUserValue(RuntimeEnvironment.getApplication(), key, "String");
	}

	@Test
	public void startGoesThroughTheGuideHelpOverlaysAndTabsAndBackTwiceLeaves() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		EntryActivity splash = launch(EntryActivity.class, launcher);
		// The launcher Intent starts the splash; idling three seconds of main-looper time lets it
		// move on to the guide.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		GuideActivity guide = follow(splash, GuideActivity.class);
		// On guide page 2 the start button is visible, and it opens the main screen.
		page((ViewPager) guide.findViewById(R.id.guide_pager), 2);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_start_btn).getVisibility());
		guide.findViewById(R.id.guide_start_btn).performClick();
		MainActivity main = follow(guide, MainActivity.class);

		View help = main.findViewById(R.id.help_iv);
		// The main help overlay takes three taps before it hides; ISHELP set to "1" records that
		// it was seen.
		for (int i = 0; i < 3; i++) {
			assertEquals(View.VISIBLE, help.getVisibility());
			help.performClick();
		}
		assertEquals(View.GONE, help.getVisibility());
		assertEquals("1", pref("ISHELP"));

		main.findViewById(R.id.rb_company).performClick();
		assertEquals("互动", text(main.getWindow().getDecorView(), R.id.common_header_text_title));
		// The search tab, while logged out, shows a toast and the login view; getplace_btn then
		// brings up a second overlay that hides after one tap and sets ISHELP_QIANGSHOP.
		main.findViewById(R.id.rb_search).performClick();
		assertEquals("请先登录", toast());
		waitUntil(() -> main.findViewById(R.id.login_btn) != null);
		main.findViewById(R.id.getplace_btn).performClick();
		assertEquals(View.VISIBLE, help.getVisibility());
		help.performClick();
		assertEquals(View.GONE, help.getVisibility());
		assertEquals("1", pref("ISHELP_QIANGSHOP"));

		// A new main screen reads ISHELP and keeps the overlay hidden.
		MainActivity again = launch(MainActivity.class);
		assertEquals(View.GONE, again.findViewById(R.id.help_iv).getVisibility());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the toast. After 2 seconds of idling and a toast reset,
		// so toast() sees a fresh one, the next press toasts again and the screen stays. A third
		// press right after finishes it.
		again.dispatchKeyEvent(back);
		assertEquals("再按一次返回键退出酷得", toast());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		ShadowToast.reset();
		again.dispatchKeyEvent(back);
		assertEquals("再按一次返回键退出酷得", toast());
		assertFalse(again.isFinishing());
		again.dispatchKeyEvent(back);
		assertTrue(again.isFinishing());
	}

	@Test
	public void aCityFoundByPinyinOrNameIsTheOneTheHomePageThenLoads() {
		MainActivity main = home();
		main.findViewById(R.id.left_btn).performClick();
		// The request is peeked before following so its intent can be passed back to receiveResult
		// later.
		Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
		CityListActivity cities = follow(main, CityListActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.listview);
		// Counts include a row at position 0 besides the cities: 13 in full, 3 for "qing" (重庆 and
		// 青岛), 2 for "chongqing" or "重".
		waitUntil(() -> list.getCount() == 13);
		EditText box = (EditText) cities.findViewById(R.id.input_search_query);
		box.setText("qing");
		waitUntil(() -> list.getCount() == 3);
		assertEquals("重庆", text(row(list, 1), R.id.city_item_name));
		assertEquals("青岛", text(row(list, 2), R.id.city_item_name));
		box.setText("chongqing");
		waitUntil(() -> list.getCount() == 2 && "重庆".equals(text(row(list, 1), R.id.city_item_name)));
		box.setText("重");
		waitUntil(() -> list.getCount() == 2);
		// Picking 重庆 finishes the picker and stores CITY_ID 7.
		tapRow(list, 1);
		assertTrue(cities.isFinishing());
		assertEquals("7", pref("CITY_ID"));

		// Handing the result back relabels the city button, and the home list reloads with 3 rows
		// for that city.
		shadowOf(main).receiveResult(asked, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("重庆", text(main.getWindow().getDecorView(), R.id.left_btn));
		waitUntil(() -> ((AbsListView) main.findViewById(R.id.mListView)).getCount() == 3);
		assertEquals("鸳鸯锅底", text(row((AbsListView) main.findViewById(R.id.mListView), 2), R.id.subject_tv));
	}

	/** Runs the city searches started so far on a worker thread, as the app's own would, and fails on what they throw. */
	public static void searchOffMain(List<Runnable> searches) throws InterruptedException {
		// thrown is a one-slot array so the lambda can write to it; join makes the worker's writes
		// visible before the check. The list is cleared so the next call runs only new searches,
		// and anything thrown becomes the test's failure.
		Throwable[] thrown = new Throwable[1];
		Thread worker = new Thread(() -> searches.forEach(Runnable::run));
		worker.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
		worker.start();
		worker.join();
		searches.clear();
		if (thrown[0] != null)
			throw new AssertionError(thrown[0]);
	}

	/** Typed before the city list has come, a search changes nothing; a new search leaves the shown rows as they are until its own rows are set. */
	@Test
	public void aCitySearchBeforeTheListOrOverShownResultsKeepsTheRowsWhole() throws Exception {
		List<Runnable> searches = new ArrayList<Runnable>();
		// AsyncTasks are queued into searches instead of run, so each search runs off the main
		// thread only when searchOffMain is called.
		ShadowPausedAsyncTask.overrideExecutor(searches::add);
		// With the city list failing to load, a typed search run off main must not throw and
		// leaves the list empty.
		AppServer.outage(500);
		CityListActivity failed = launch(CityListActivity.class);
		((EditText) failed.findViewById(R.id.input_search_query)).setText("qing");
		searchOffMain(searches);
		waitUntil(() -> true);
		assertEquals(0, ((ListView) failed.findViewById(R.id.listview)).getCount());

		AppServer.outage(0);
		CityListActivity cities = launch(CityListActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.listview);
		EditText box = (EditText) cities.findViewById(R.id.input_search_query);
		waitUntil(() -> list.getCount() == 13);
		box.setText("qing");
		searchOffMain(searches);
		waitUntil(() -> list.getCount() == 3);
		// Right after the "chongqing" search runs off main, the ListView's count must still match
		// its adapter's, so the worker has not changed the shown rows; the 2-row result lands
		// later.
		box.setText("chongqing");
		searchOffMain(searches);
		assertEquals(list.getCount(), list.getAdapter().getCount());
		waitUntil(() -> list.getCount() == 2 && "重庆".equals(text(row(list, 1), R.id.city_item_name)));
	}

	@Test
	public void homeShowsItsPartsAndOpensTheTappedBannerProductShopAndCategory() {
		MainActivity main = home();
		View root = main.getWindow().getDecorView();
		assertEquals("蒙山小馆新店开业，转发赚积分！", text(root, R.id.tv_dongtai));
		assertEquals("蒙山小馆", text(root, R.id.zhuanfa_tv_name_1));
		assertEquals("沂河书店", text(root, R.id.zhuanfa_tv_name_2));
		assertEquals("8.0折", text(root, R.id.zhuanfa_tv_zhekou_1));
		main.findViewById(R.id.daoju_rl).performClick();
		assertEquals("请登录后再进行相关操作", toast());

		AbsListView categories = (AbsListView) main.findViewById(R.id.gv_img);
		// Eight categories; the second, 吃住, starts CommonShopListActNew with CAT_ID "2".
		assertEquals(8, categories.getCount());
		assertEquals("吃住", text(categories.getChildAt(1), R.id.cate_name_tv));
		categories.getChildAt(1).performClick();
		Intent category = shadowOf(main).getNextStartedActivity();
		assertEquals(CommonShopListActNew.class.getName(), category.getComponent().getClassName());
		assertEquals("2", category.getStringExtra("CAT_ID"));

		AbsListView grid = (AbsListView) main.findViewById(R.id.mListView);
		// Row 3 of the home grid opens the shop 蒙山小馆; the second task shop's image opens shop 3.
		assertEquals("糁汤", text(row(grid, 3), R.id.subject_tv));
		tapRow(grid, 3);
		DetailShop shop = follow(main, DetailShop.class);
		assertEquals("蒙山小馆", text(shop.getWindow().getDecorView(), R.id.common_header_text_title));
		main.findViewById(R.id.zhuanfa_iv_2).performClick();
		assertEquals("3", follow(main, DetailShop.class).getIntent().getStringExtra("SHOPID"));

		// The banner ViewPager is the first child of the viewpager container.
		ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.viewpager)).getChildAt(0);
		page(banners, 0).performClick();
		WebActivity page = follow(main, WebActivity.class);
		assertEquals("沂蒙美食节", text(page.getWindow().getDecorView(), R.id.common_header_text_title));
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/phone/activity1.html"));
		// A tel: URL passed to the page's WebViewClient starts ACTION_DIAL with that same URI.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:05398000001");
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:05398000001", dial.getDataString());
	}

	@Test
	public void sharingATaskShopPaysPointsOnceADayAndTheRedPacketPageSharesItself() {
		loginAs("13800000002", "123456");
		MainActivity main = home();
		// The first share of task shop 1 pays 0.5 and sets JIFEN to 1215; a second share the same
		// day is refused and leaves the points unchanged.
		main.findViewById(R.id.zhuanfa_btn_1).performClick();
		waitUntil(() -> "转发成功，获得0.5元".equals(toast()));
		assertEquals("1215", pref("JIFEN"));
		main.findViewById(R.id.zhuanfa_btn_1).performClick();
		waitUntil(() -> "今天已经转发过该商家了".equals(toast()));
		assertEquals("1215", pref("JIFEN"));

		ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.viewpager)).getChildAt(0);
		page(banners, 1).performClick();
		WebActivity page = follow(main, WebActivity.class);
		WebView web = (WebView) page.findViewById(R.id.webview);
		// Banner 1 loads the red-packet page with the user's securityKey, and its header button
		// shares it.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("hongbao.html?a=red&securityKey="));
		page.findViewById(R.id.common_header_text_right).performClick();
		waitUntil(() -> "分享成功".equals(toast()));

		page(banners, 2).performClick();
		// Banner 2 starts a task page as type 1 with a task.html URL instead of opening it in
		// place.
		Intent task = shadowOf(main).getNextStartedActivity();
		assertEquals(1, task.getIntExtra("type", 0));
		assertTrue(task.getStringExtra("url").contains("task.html?a=task&device=2&securityKey="));
		main.findViewById(R.id.qiangshop_rl).performClick();
		assertEquals(QiangActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchByKeywordHotTagAndRecentSearchKeepsTheKeywordWhenLoadingMoreAndClearsRecents() {
		MainActivity main = home();
		main.findViewById(R.id.common_header_text_title).performClick();
		A07_SearchActivity search = follow(main, A07_SearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.mListView);
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.mflow);
		// The search screen starts with 5 rows and 3 hot tags.
		waitUntil(() -> list.getCount() == 5 && hot.getChildCount() == 3);

		EditText box = (EditText) search.findViewById(R.id.search_et);
		// The box gets focus and is recorded as the activity's current focus before the search
		// action is sent.
		box.requestFocus();
		shadowOf(search).setCurrentFocus(box);
		box.setText("煎饼");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> list.getCount() == 2);
		assertEquals("蒙山小馆", text(row(list, 1), R.id.company_tv));

		TextView bookTag = (TextView) hot.getChildAt(2);
		assertEquals("书店", bookTag.getText().toString());
		// The 书店 hot tag runs its own search; the typed 煎饼 is now first among the recents and
		// reruns when tapped.
		bookTag.performClick();
		waitUntil(() -> list.getCount() == 2 && "沂河书店".equals(text(row(list, 1), R.id.company_tv)));
		ViewGroup recent = (ViewGroup) search.findViewById(R.id.zuijin_mflow);
		assertEquals("煎饼", ((TextView) recent.getChildAt(0)).getText().toString());
		recent.getChildAt(0).performClick();
		waitUntil(() -> list.getCount() == 2 && "蒙山小馆".equals(text(row(list, 1), R.id.company_tv)));

		ViewGroup pull = (ViewGroup) search.findViewById(R.id.mPullRefreshView);
		// Scrolling to the end and pulling up asks for the next page of the 煎饼 search, which has
		// none.
		list.scrollListBy(100000);
		drag(pull, -600);
		waitUntil(() -> "没有更多数据了~".equals(toast()));
		row(list, 0);
		// A pull down refreshes, and the header opens then closes; the count stays at 2 rows.
		drag(pull, 600);
		assertTrue(pull.getChildAt(0).getLayoutParams().height > 0);
		waitUntil(() -> pull.getChildAt(0).getLayoutParams().height == 0);
		assertEquals(2, list.getCount());
		row(list, 1).findViewById(R.id.shop_ll).performClick();
		assertEquals("1", follow(search, DetailShop.class).getIntent().getStringExtra("SHOPID"));

		// Clearing recents empties their flow and shows black_tv.
		search.findViewById(R.id.del_zuijinflow).performClick();
		assertEquals(View.VISIBLE, search.findViewById(R.id.black_tv).getVisibility());
		assertEquals(0, recent.getChildCount());
	}

	@Test
	public void aFailedSearchPageOrRefreshEndsItsSpinner() {
		A07_SearchActivity search = launch(A07_SearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.mListView);
		waitUntil(() -> list.getCount() == 5);
		ViewGroup pull = (ViewGroup) search.findViewById(R.id.mPullRefreshView);
		// The last child of the pull view is the load-more footer.
		View footer = pull.getChildAt(pull.getChildCount() - 1);
		// 200: an answer that is not JSON
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			row(list, 4);
			list.scrollListBy(100000);
			drag(pull, -600);
			// The footer must open for the failed page and close again once the answer is handled.
			assertTrue(footer.getLayoutParams().height > 0);
			waitUntil(() -> footer.getLayoutParams().height == 0);
			// the closing footer resized the list: scroll it to its top once laid out again
			row(list, 0);
			row(list, 0);
			drag(pull, 600);
			assertTrue(pull.getChildAt(0).getLayoutParams().height > 0);
			waitUntil(() -> pull.getChildAt(0).getLayoutParams().height == 0);
		}
		// Neither failed paging nor failed refresh may change the 5 rows.
		assertEquals(5, list.getCount());
	}

	@Test
	public void aHomeAnswerThatIsNotJsonLeavesTheHomeScreenUp() throws Exception {
		AppServer.outage(200);
		MainActivity main = launch(MainActivity.class);
		// A non-JSON home answer must leave the main screen open.
		answersDelivered();
		assertFalse(main.isFinishing());
	}
}
