/*
 * Drives the home tiles and the free settle-in form end to end under Robolectric against
 * AppServer, using the login, navigation and list-reading helpers of SellerTest. Each test taps
 * through screens, moves to the next screen with follow and polls with waitUntil until the answer
 * shows in a toast, a dialog or list rows. AppServer.outage switches the server between normal
 * answers (0), failures (500) and bodies that are not JSON (200). The static pull helpers declared
 * here are also called from ShopManageJobsTest to check that a failed refresh or load-more closes
 * its spinner.
 */
package com.rendavio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevio.citylist.PushCityListActivity;
import com.fenrevio.citylist.widget.ContactItemInterface;
import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.home.HomeJobsTest;
import com.rendavio.activity.Qiang.QiangActivity;
import com.rendavio.activity.main.A12_ZhuanfaListAct;
import com.rendavio.activity.main.A16_PropsAct;
import com.rendavio.activity.main.A17_PropsBagAct;
import com.rendavio.activity.main.A18_DailyTaskAct;
import com.rendavio.activity.main.DetailShop;
import com.rendavio.activity.main.WebActivity;
import com.rendavio.activity.myhome.D14_ShopManageAct;
import com.rendavio.activity.myhome.MyShopAct;
import com.rendavio.activity.myhome.PushGuanggaoAct;
import com.rendavio.fragment.QiangShopFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import appserver.AppServer;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the home tiles and the free settle-in tab: settle-in, grab a shop, tasks and props. */
public class HomeTileJobsTest extends SellerTest {

	@Test
	public void freeSettleInFromTheHeaderAndTheMyTabMakesTheUsersShop() {
		// This test signs in with loginAs directly, while the later dashboard step goes through
		// openDashboard, which clears the prefs and signs in again.
		MainActivity main = loginAs("13800000002", PASSWORD);
		main.findViewById(R.id.getplace_btn).performClick();
		main.findViewById(R.id.common_header_text_right).performClick();
		PushGuanggaoAct fromHeader = follow(main, PushGuanggaoAct.class);
		// Submitting the empty form opened from the header only gives the toast that asks for
		// name, phone and city.
		fromHeader.findViewById(R.id.common_header_text_right).performClick();
		waitForToast("请填写商家名称、联系电话并选择城市");

		// The My tab builds its content when it is shown, so the settle-in row is polled for
		// before it is tapped.
		main.findViewById(R.id.rb_own).performClick();
		waitUntil(() -> main.findViewById(R.id.push_Guanggao_rl) != null);
		main.findViewById(R.id.push_Guanggao_rl).performClick();
		PushGuanggaoAct push = follow(main, PushGuanggaoAct.class);
		((EditText) push.findViewById(R.id.push_company_et)).setText("李四花店");
		((EditText) push.findViewById(R.id.push_telphone_et)).setText("05398000009");
		push.findViewById(R.id.push_city_tv).performClick();
		// The start request is peeked before follow takes it, because receiveResult needs that
		// same intent to route the picker's result back to the form.
		Intent request = Shadows.shadowOf(push).peekNextStartedActivity();
		PushCityListActivity cities = follow(push, PushCityListActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.listview);
		// The adapter counts more than one item only once the cities have loaded; the loop below
		// starts at 1, so item 0 is never tapped.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			if (((ContactItemInterface) list.getAdapter().getItem(i)).getDisplayInfo().equals("临沂"))
				list.performItemClick(null, i, i);
		// Robolectric leaves the result with the picker, so its code and intent are handed to the
		// form by hand; only then does the city view show the pick.
		Shadows.shadowOf(push).receiveResult(request, Shadows.shadowOf(cities).getResultCode(),
				Shadows.shadowOf(cities).getResultIntent());
		assertEquals("临沂", text(screen(push), R.id.push_city_tv));
		push.findViewById(R.id.common_header_text_right).performClick();
		waitForToast("入驻成功，赠送一个月使用期");

		// the shop is the user's from the next login on
		D14_ShopManageAct shop = openDashboard("13800000002");
		assertEquals("李四花店", text(screen(shop), R.id.title_tv));
	}

	/** The settle-in city picker's search, like the home one's: nothing before the list has come, shown rows kept until new ones are set. */
	@Test
	public void aSettleInCitySearchBeforeTheListOrOverShownResultsKeepsTheRowsWhole() throws Exception {
		// Paused AsyncTasks are queued in searches instead of running, so the test decides when
		// each search runs, through HomeJobsTest.searchOffMain.
		List<Runnable> searches = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(searches::add);
		// With the server failing, this picker opens without a city list; the search typed below
		// must then show no rows and must not throw.
		AppServer.outage(500);
		PushCityListActivity failed = Robolectric.buildActivity(PushCityListActivity.class).setup().get();
		((EditText) failed.findViewById(R.id.input_search_query)).setText("qing");
		HomeJobsTest.searchOffMain(searches);
		waitUntil(() -> true);
		assertEquals(0, ((ListView) failed.findViewById(R.id.listview)).getCount());

		AppServer.outage(0);
		PushCityListActivity cities = Robolectric.buildActivity(PushCityListActivity.class).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.listview);
		// The query is typed only once all 13 rows show, so the search filters loaded data.
		waitUntil(() -> list.getCount() == 13);
		((EditText) cities.findViewById(R.id.input_search_query)).setText("qing");
		HomeJobsTest.searchOffMain(searches);
		// "qing" narrows the rows to 3; the longer "chongqing" that follows narrows them to 2.
		waitUntil(() -> list.getCount() == 3);
		((EditText) cities.findViewById(R.id.input_search_query)).setText("chongqing");
		HomeJobsTest.searchOffMain(searches);
		// Right after the new search is queued, the ListView and its adapter must still agree on
		// the count: the shown rows stay until new ones are set, so the list never reads past its
		// data.
		assertEquals(list.getCount(), list.getAdapter().getCount());
		waitUntil(() -> list.getCount() == 2);
	}

	@Test
	public void grabAShopInTheTabThenItsPageOpensFromTheShopsHeld() {
		// A guest who has not signed in gets the alert dialog with the login message instead of
		// the grab list.
		MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
		guest.findViewById(R.id.getplace_btn).performClick();
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
		assertEquals("您暂未登录，请登录后再试！",
				((TextView) latestDialog().findViewById(R.id.widget_alert_message)).getText().toString());

		MainActivity main = loginOnAnotherPhone("13800000002");
		main.findViewById(R.id.getplace_btn).performClick();
		// The grab tab loads from the server, so count is polled until it reads 3; money 500 and
		// times 1 are the values before any grab.
		waitUntil(() -> main.findViewById(R.id.count) != null && text(screen(main), R.id.count).equals("3"));
		assertEquals("500", text(screen(main), R.id.money));
		assertEquals("1", text(screen(main), R.id.times));
		ListView list = (ListView) main.findViewById(R.id.mListView);
		// row builds a fresh view from the adapter for the shop, so the button tapped is bound to
		// that shop; the confirm alert follows.
		row(list, R.id.shop_name_tv, "蒙山小馆").findViewById(R.id.qiang_btn).performClick();
		tapAlertButton("确认");
		waitForToast("抢到了蒙山小馆");
		// One grab lowers count from 3 to 2 and raises times from 1 to 2.
		waitUntil(() -> text(screen(main), R.id.count).equals("2") && text(screen(main), R.id.times).equals("2"));

		QiangActivity grab = openFromHome(main, R.id.qiangshop_rl, QiangActivity.class);
		grab.findViewById(R.id.common_header_text_right).performClick();
		MyShopAct held = follow(grab, MyShopAct.class);
		ListView shops = (ListView) held.findViewById(R.id.mListView);
		waitUntil(() -> rowTexts(shops, R.id.shop_name_tv).size() == 2);
		assertEquals("2", text(screen(held), R.id.count_tv));
		// the header row comes first and a tap on it opens nothing
		tap(shops, shops.getWidth() / 2f, shops.getChildAt(0).getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(held).peekNextStartedActivity());
		// rowTexts skips the header, which takes position 0, so the shop's position is its index
		// among shop rows plus 1; the page then gets SHOPID "1".
		shops.performItemClick(null, 1 + rowTexts(shops, R.id.shop_name_tv).indexOf("蒙山小馆"), 0);
		DetailShop page = follow(held, DetailShop.class);
		assertEquals("1", page.getIntent().getStringExtra("SHOPID"));
	}

	@Test
	public void sharingATaskEarnsItsMoneyOnceADay() {
		MainActivity main = loginOnAnotherPhone("13800000002");
		A12_ZhuanfaListAct tasks = openFromHome(main, R.id.zhuanfatask_rl, A12_ZhuanfaListAct.class);
		ListView list = (ListView) tasks.findViewById(R.id.mListView);
		waitUntil(() -> rowTexts(list, R.id.company_tv).size() == 2);
		row(list, R.id.company_tv, "蒙山小馆").findViewById(R.id.zhuanfa_btn).performClick();
		waitForToast("转发成功，获得0.5元");
		// After one share the row's remaining count reads 19, and a second share on the same day
		// is refused with a toast.
		waitUntil(() -> text(row(list, R.id.company_tv, "蒙山小馆"), R.id.shengyu_num_tv).equals("剩余可转发次数:19"));
		row(list, R.id.company_tv, "蒙山小馆").findViewById(R.id.zhuanfa_btn).performClick();
		waitForToast("今天已经转发过该商家了");

		// Position 1 is the first shop row after the header; the web page gets that shop's name as
		// the name extra.
		list.performItemClick(null, 1, 0);
		assertEquals("蒙山小馆", follow(tasks, WebActivity.class).getIntent().getStringExtra("name"));
	}

	/** The owner of shop 1 holds no props and no red packets yet. */
	@Test
	public void aPropExchangedForPointsIsInTheBagAndItsUseLightsTheFirstDailyReward() {
		MainActivity main = loginOnAnotherPhone(OWNER);
		A16_PropsAct props = openFromHome(main, R.id.daoju_rl, A16_PropsAct.class);
		ListView shop = (ListView) props.findViewById(R.id.mListView);
		waitUntil(() -> rowTexts(shop, R.id.name_tv).size() == 3);
		// The points shown before any exchange are 5000.
		assertEquals("5000", text(screen(props), R.id.tv_affect));
		row(shop, R.id.name_tv, "活跃卡").findViewById(R.id.exchange_btn).performClick();
		// The exchange button of the confirm dialog, found through inDialog once the dialog shows
		// it.
		inDialog(R.id.exchange_btn).performClick();
		waitForToast("兑换成功，已放入包裹");

		props.findViewById(R.id.common_header_text_right).performClick();
		A17_PropsBagAct bag = follow(props, A17_PropsBagAct.class);
		ListView held = (ListView) bag.findViewById(R.id.mListView);
		waitUntil(() -> rowTexts(held, R.id.name_tv).equals(Arrays.asList("活跃卡")));
		assertEquals(Arrays.asList("持有数:1"), rowTexts(held, R.id.money_tv));
		row(held, R.id.name_tv, "活跃卡").findViewById(R.id.use_btn).performClick();
		waitForToast("使用成功，今日活跃度20");
		// Using the card removes it from the bag, whose list then shows only the red packet it
		// earned, while the header count still reads one held.
		waitUntil(() -> rowTexts(held, R.id.name_tv).equals(Arrays.asList("活跃红包1")));
		assertEquals("持有数:1", text(screen(bag), R.id.tv_affect));

		A18_DailyTaskAct daily = openFromHome(main, R.id.dailytask_rl, A18_DailyTaskAct.class);
		ListView tasks = (ListView) daily.findViewById(R.id.mListView);
		waitUntil(() -> rowTexts(tasks, R.id.info_tv).size() == 4);
		TextView first = (TextView) daily.findViewById(R.id.value_1);
		assertEquals("+1.0元", first.getText().toString());
		// getCompoundDrawables()[1] is the top drawable; it must come from the resource that marks
		// a reward as reached.
		assertEquals(R.drawable.a18_redbag_ok, shadowOf(first.getCompoundDrawables()[1]).getCreatedFromResId());
		// Tapping a task row opens a dialog that shows that task's intro.
		row(tasks, R.id.info_tv, "活跃度+10").findViewById(R.id.task_ll).performClick();
		assertEquals("在任意帖子下评论。", ((TextView) inDialog(R.id.intro_tv)).getText().toString());
	}

	/** Pulls on the held shops while the server fails or answers with no JSON: each pull finishes. */
	@Test
	public void heldShopsPullsFinishWhenTheServerFails() throws Exception {
		loginOnAnotherPhone("13800000002");
		MyShopAct held = launch(MyShopAct.class);
		// The first load is let through before the server is made to fail, so the pulls below
		// start from a loaded list.
		answersDelivered();
		ViewGroup pull = (ViewGroup) held.findViewById(R.id.mPullRefreshView);
		for (int code : new int[] { 200, 500 }) {
			AppServer.outage(code);
			failedPullsEnd(pull);
		}
	}

	/** A failed refresh and a failed load-more each end their spinner, in the grab tab and the grab screen. */
	@Test
	public void aFailedPullOnTheGrabListsEndsItsSpinner() throws Exception {
		MainActivity main = loginOnAnotherPhone("13800000002");
		main.findViewById(R.id.getplace_btn).performClick();
		waitUntil(() -> main.findViewById(R.id.count) != null && text(screen(main), R.id.count).equals("3"));
		// The grab tab's pull view is taken from whichever support fragment is a
		// QiangShopFragment; tabPull stays null if none is.
		ViewGroup tabPull = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof QiangShopFragment)
				tabPull = (ViewGroup) f.getView().findViewById(R.id.mPullRefreshView);
		failedPulls(tabPull);
		// After the failed pulls the latest toast is the network-timeout message.
		assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());

		QiangActivity grab = openFromHome(main, R.id.qiangshop_rl, QiangActivity.class);
		// The grab screen loads its own list, so count is polled again before its pulls.
		waitUntil(() -> text(screen(grab), R.id.count).equals("3"));
		failedPulls((ViewGroup) grab.findViewById(R.id.mPullRefreshView));
	}

	/**
	 * While the server fails, or answers with a body that is not JSON, a pull down and then a pull
	 * up each leave their spinner closed.
	 */
	static void failedPulls(ViewGroup pull) {
		ListView list = (ListView) pull.findViewById(R.id.mListView);
		// The failure (500) comes first, then the answer that is not JSON (200); each gets one
		// refresh and one load-more.
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			// Scrolling far up puts the list at its top so the drag starts a refresh; the later
			// scroll by 100000 reaches the bottom for a load-more.
			list.scrollListBy(-100000);
			drag(pull, 600);
			answered();
			// The header is child 0 of the pull view and the footer its last child; a height of 0
			// means the spinner has closed after the answer.
			assertEquals(0, pull.getChildAt(0).getLayoutParams().height);
			list.scrollListBy(100000);
			drag(pull, -600);
			answered();
			assertEquals(0, pull.getChildAt(pull.getChildCount() - 1).getLayoutParams().height);
		}
		// Puts the server back to normal answers for whatever runs next.
		AppServer.outage(0);
	}

	/** Pulls a list with a refresh header (XListView) down past the header, as a finger would. */
	static void pullDown(ListView list) {
		// All events share the down time t; the moves step by 50 from y 60 to 460, nine of them,
		// dragging 450 pixels from the down at y 10.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 60; y <= 460; y += 50)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 460, 0));
	}

	/** Pulls the list down while the server fails, then answers with no JSON: each pull shows its loading hint, then ends. */
	static void failedPullsDown(ListView list) {
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			pullDown(list);
			// Right after the pull the header shows its loading hint; it is then polled until it
			// reads the pull-to-refresh hint again.
			assertEquals("正在加载...", headerHint(list));
			waitUntil(() -> headerHint(list).equals("下拉刷新"));
		}
	}

	static String headerHint(ListView list) {
		return text(list, R.id.widget_xlv_header_hint);
	}

	/** The footer shows its hint again once the load it started has finished. */
	static boolean footerDone(ListView list) {
		// The footer hint is hidden while a load runs, so a check that it is not visible right
		// after a tap shows that a load has started.
		return list.findViewById(R.id.widget_xlv_footer_hint).getVisibility() == View.VISIBLE;
	}

	@Test
	public void aFailedLoadOfTheTasksOrDailyTasksEndsItsSpinnerAndCanBeRetried() {
		MainActivity main = loginOnAnotherPhone("13800000002");
		A12_ZhuanfaListAct tasks = openFromHome(main, R.id.zhuanfatask_rl, A12_ZhuanfaListAct.class);
		ListView list = (ListView) tasks.findViewById(R.id.mListView);
		waitUntil(() -> rowTexts(list, R.id.company_tv).size() == 2);
		AppServer.outage(500);
		// The footer tap starts a load-more against the failing server; the hint must come back,
		// so the failed load still ends.
		list.findViewById(R.id.widget_xlv_footer_content).performClick();
		assertFalse(footerDone(list));
		waitUntil(() -> footerDone(list));
		AppServer.outage(0);
		list.findViewById(R.id.widget_xlv_footer_content).performClick();
		// With the server answering again, the retry reaches the end of the data and shows the
		// no-more-data toast.
		waitForToast("没有更多数据了~");

		A18_DailyTaskAct daily = openFromHome(main, R.id.dailytask_rl, A18_DailyTaskAct.class);
		ListView dailyList = (ListView) daily.findViewById(R.id.mListView);
		waitUntil(() -> rowTexts(dailyList, R.id.info_tv).size() == 4);
		failedPullsDown(dailyList);
		// The failed refreshes leave the 4 rows already shown.
		assertEquals(4, rowTexts(dailyList, R.id.info_tv).size());
	}

	/** The owner of shop 1 holds no props and no red packets yet. */
	@Test
	public void theBagReloadsItsFirstPageAfterAUseAndEndsFailedLoads() throws Exception {
		MainActivity main = loginOnAnotherPhone(OWNER);
		A16_PropsAct props = openFromHome(main, R.id.daoju_rl, A16_PropsAct.class);
		ListView shop = (ListView) props.findViewById(R.id.mListView);
		waitUntil(() -> rowTexts(shop, R.id.name_tv).size() == 3);
		failedPullsDown(shop);
		// failedPullsDown ends with the outage at 200, so normal answers are set back before the
		// exchanges.
		AppServer.outage(0);

		// using the only prop held empties the bag
		row(shop, R.id.name_tv, "小喇叭").findViewById(R.id.exchange_btn).performClick();
		inDialog(R.id.exchange_btn).performClick();
		waitForToast("兑换成功，已放入包裹");
		props.findViewById(R.id.common_header_text_right).performClick();
		A17_PropsBagAct bag = follow(props, A17_PropsBagAct.class);
		ListView held = (ListView) bag.findViewById(R.id.mListView);
		waitUntil(() -> rowTexts(held, R.id.name_tv).equals(Arrays.asList("小喇叭")));
		row(held, R.id.name_tv, "小喇叭").findViewById(R.id.use_btn).performClick();
		((TextView) inDialog(R.id.intro_tv)).setText("开业大吉");
		inDialog(R.id.btn_ok).performClick();
		waitForToast("已在首页播出");
		// Using the only prop held leaves the bag list empty.
		waitUntil(() -> rowTexts(held, R.id.name_tv).isEmpty());

		row(shop, R.id.name_tv, "活跃卡").findViewById(R.id.exchange_btn).performClick();
		inDialog(R.id.exchange_btn).performClick();
		waitForToast("兑换成功，已放入包裹");
		props.findViewById(R.id.common_header_text_right).performClick();
		A17_PropsBagAct bag2 = follow(props, A17_PropsBagAct.class);
		ListView held2 = (ListView) bag2.findViewById(R.id.mListView);
		waitUntil(() -> rowTexts(held2, R.id.name_tv).equals(Arrays.asList("活跃卡")));
		// For a failure and then a non-JSON answer, using the card must close its dialog, and a
		// load-more must still end.
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			row(held2, R.id.name_tv, "活跃卡").findViewById(R.id.use_btn).performClick();
			answered();
			assertFalse(latestDialog().isShowing());
			held2.findViewById(R.id.widget_xlv_footer_content).performClick();
			assertFalse(footerDone(held2));
			waitUntil(() -> footerDone(held2));
		}
		AppServer.outage(0);

		// a use after a second page was loaded shows the first page anew
		held2.findViewById(R.id.widget_xlv_footer_content).performClick();
		waitUntil(() -> footerDone(held2));
		row(held2, R.id.name_tv, "活跃卡").findViewById(R.id.use_btn).performClick();
		waitForToast("使用成功，今日活跃度20");
		waitUntil(() -> rowTexts(held2, R.id.name_tv).equals(Arrays.asList("活跃红包1")));
	}
}
