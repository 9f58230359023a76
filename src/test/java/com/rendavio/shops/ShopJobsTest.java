/*
 * Robolectric tests that drive the app's shop screens through their views: category lists, the
 * national ranking, the shop page and its dialogs, products, reviews, the photo browser and the
 * nearby map and lists. Most steps start a screen with a helper inherited from Screens, click a
 * view, take the activity it started with follow, and poll with waitUntil, because server answers
 * arrive asynchronously. The static helpers here find tab views, pager pages and list rows, and
 * turn map coordinates into screen pixels. Between steps, tests set AppServer.outage to make
 * answers fail (500) or arrive as something other than JSON (200), then call outage(0) before the
 * steps that expect data, so each screen is checked both for surviving the failure and for loading
 * normally afterwards.
 */
package com.rendavio.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.main.A08_ShouMoneyAct;
import com.rendavio.activity.main.A13_Rank_CompanyAct;
import com.rendavio.activity.main.A14_DetailShop_ZhaopinAct;
import com.rendavio.activity.main.CommonShopListAct;
import com.rendavio.activity.main.CommonShopListActNew;
import com.rendavio.activity.main.DetailShop;
import com.rendavio.activity.main.DetailShop_pushpingjia;
import com.rendavio.activity.main.MyPhotoBroserActivity;
import com.rendavio.activity.main.WebActivity;
import com.rendavio.activity.myhome.D28_ProductDetailAct;
import com.rendavio.base.OkitApplication;
import com.rendavio.fragment.NearFragment;
import com.rendavio.fragment.NewNearFragment;
import com.rendavio.home.Screens;
import com.rendavio.util.PubSharedPreferences;
import com.rendavio.util.UrlUtils;

import appserver.AppServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Category lists, ranking, shop detail with its products and reviews, nearby shops and photos.
 * Native graphics: saving a photo puts it in the gallery, which decodes the file.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopJobsTest extends Screens {

	/** The shop page that the home page's first share-task slot opens. */
	static DetailShop shopOne(MainActivity main) {
		// Clicking the first share-task slot starts DetailShop, and follow hands back that started
		// activity.
		main.findViewById(R.id.zhuanfa_iv_1).performClick();
		DetailShop shop = follow(main, DetailShop.class);
		// The name view is filled only once the shop's details are answered, so callers get a page
		// whose data has loaded.
		waitUntil(() -> text(shop.getWindow().getDecorView(), R.id.shop_name_tv).equals("蒙山小馆"));
		return shop;
	}

	static void tab(Activity activity, int position) {
		// Child 0 of the tabs view is the strip that holds one view per tab, so position counts
		// tabs from 0, and clicking a tab view switches the pager page.
		ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
		strip.getChildAt(position).performClick();
	}

	static String rowText(AbsListView list, int position, int id) {
		// row can give null for a position that has no view yet; returning "" lets a waitUntil
		// comparison keep polling instead of throwing.
		View row = row(list, position);
		return row == null ? "" : text(row, id);
	}

	@Test
	public void aCategoryTileListsItsShopsOnThreeTabsAndOpensOne() {
		MainActivity main = home();
		((AbsListView) main.findViewById(R.id.gv_img)).getChildAt(1).performClick();
		CommonShopListActNew category = follow(main, CommonShopListActNew.class);
		assertEquals("吃住", text(category.getWindow().getDecorView(), R.id.common_header_text_title));
		FragmentManager fm = category.getSupportFragmentManager();
		int id = R.id.mListView_common_shop;
		// On this list the shops sit at positions 1 and 2, and position 3 holds the load-more
		// footer that the test clicks below.
		waitUntil(() -> "山城火锅".equals(pageRow(fm, 0, id, 1)));
		assertEquals("蒙山小馆", pageRow(fm, 0, id, 2));
		// Tab 1 lists the same two shops in the opposite order to tab 0.
		tab(category, 1);
		waitUntil(() -> "蒙山小馆".equals(pageRow(fm, 1, id, 1)));
		assertEquals("山城火锅", pageRow(fm, 1, id, 2));
		row(pageList(fm, 1, id), 3).findViewById(R.id.widget_xlv_footer_content).performClick();
		waitUntil(() -> "没有更多数据了~".equals(toast()));
		// Tapping the second shop on tab 1 must pass its id as SHOPID "2".
		tapRow(pageList(fm, 1, id), 2);
		assertEquals("2", follow(category, DetailShop.class).getIntent().getStringExtra("SHOPID"));
		tab(category, 2);
		waitUntil(() -> "蒙山小馆".equals(pageRow(fm, 2, id, 1)));
		assertEquals("山城火锅", pageRow(fm, 2, id, 2));
	}

	/** The list of a pager's page (a fragment that a FragmentPagerAdapter added), once shown. */
	static AbsListView pageList(FragmentManager fm, int page, int listId) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". Until the
		// page is created and its view inflated this gives null, which callers poll past.
		Fragment f = fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
		return f == null || f.getView() == null ? null : (AbsListView) f.getView().findViewById(listId);
	}

	static String pageRow(FragmentManager fm, int page, int listId, int position) {
		AbsListView list = pageList(fm, page, listId);
		// Counts at or below position give "", so a short or missing list reads as not yet loaded,
		// never as an index error; the shop name comes from company_tv.
		return list == null || list.getCount() <= position ? "" : rowText(list, position, R.id.company_tv);
	}

	@Test
	public void theNationalRankingOpensAShopWhoseRedPacketIsClaimed() {
		loginAs("13800000002", "123456");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommonShopListAct.class);
		intent.putExtra("CAT_ID", "1");
		intent.putExtra("TITLE", "企业");
		// The header's right button on this company list is the way into the ranking, so the list
		// is launched directly with a category id and title.
		CommonShopListAct companies = launch(CommonShopListAct.class, intent);
		companies.findViewById(R.id.common_header_text_right).performClick();
		A13_Rank_CompanyAct rank = follow(companies, A13_Rank_CompanyAct.class);
		ListView list = (ListView) rank.findViewById(R.id.mListView_common_shop);
		waitUntil(() -> list.getCount() == 1);
		assertEquals("京华科技", text(row(list, 0), R.id.shopname));
		tapRow(list, 0);
		DetailShop shop = follow(rank, DetailShop.class);
		waitUntil(() -> text(shop.getWindow().getDecorView(), R.id.shop_name_tv).equals("京华科技"));
		// The first claim shows the AbDialogUtil dialog with the amount and a matching message.
		shop.findViewById(R.id.hongbao_tv).performClick();
		waitUntil(() -> shop.getSupportFragmentManager().findFragmentByTag("AbDialogUtil") != null);
		View popup = shop.getSupportFragmentManager().findFragmentByTag("AbDialogUtil").getView();
		assertEquals("2.0", text(popup, R.id.tv_money));
		assertEquals("恭喜您抢到2.0元红包", text(popup, R.id.msg_tv));
		// A second claim must still show a dialog, but one without the tv_money view, so the
		// packet is not paid out twice.
		shop.findViewById(R.id.hongbao_tv).performClick();
		waitUntil(() -> shop.getSupportFragmentManager().findFragmentByTag("AbDialogUtil") != null
				&& shop.getSupportFragmentManager().findFragmentByTag("AbDialogUtil").getView().findViewById(R.id.tv_money) == null);
	}

	@Test
	public void theShopPageFavouritesSharesAndOpensJobsCashierCallMapChatAndVideo() {
		MainActivity main = home();
		DetailShop shop = shopOne(main);
		View root = shop.getWindow().getDecorView();
		assertEquals("临沂市兰山区沂蒙路100号", text(root, R.id.des_tv));
		assertEquals("地道沂蒙菜，煎饼卷大葱。", text(root, R.id.intro_new_tv));
		// Before any login, favouriting answers at once with a toast that asks the user to sign
		// in, which is why no wait is needed.
		shop.findViewById(R.id.favorite_tv).performClick();
		assertEquals("请先登录", toast());

		loginAs("13800000002", "123456");
		// After logging in, the shop is reopened from a fresh home screen so that the page runs as
		// the logged-in account.
		shop = shopOne(home());
		// The lambdas below need an effectively final variable, and shop was just reassigned.
		DetailShop page = shop;
		// This account already holds the shop as a favourite, so the first toggle removes it and
		// the second adds it back; swapping them would reverse both toasts.
		shop.findViewById(R.id.favorite_tv).performClick();
		waitUntil(() -> "已取消收藏".equals(toast()));
		shop.findViewById(R.id.favorite_tv).performClick();
		waitUntil(() -> "收藏成功".equals(toast()));

		shop.findViewById(R.id.zhuanfa_tv).performClick();
		// The share sheet is a PopupWindow, not an activity, so it is read from the application
		// shadow's latest popup.
		android.widget.PopupWindow share = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.get_task_btn).performClick();
		waitUntil(() -> "转发成功，获得0.5元".equals(toast()));

		shop.findViewById(R.id.zhaopin_tv).performClick();
		A14_DetailShop_ZhaopinAct jobs = follow(shop, A14_DetailShop_ZhaopinAct.class);
		ListView jobList = (ListView) jobs.findViewById(R.id.mListView);
		waitUntil(() -> jobList.getCount() == 2);
		assertEquals("服务员", text(row(jobList, 0), R.id.jobs_title));
		tapRow(jobList, 0);
		assertTrue(follow(jobs, WebActivity.class).getIntent().getStringExtra("url").contains("recruit.html?id=1"));

		shop.findViewById(R.id.shouyin_tv).performClick();
		A08_ShouMoneyAct cashier = follow(shop, A08_ShouMoneyAct.class);
		assertEquals("8.0折", text(cashier.getWindow().getDecorView(), R.id.dikou_tv));

		shop.findViewById(R.id.call_mobile).performClick();
		// getNextStartedActivity removes the intent from the queue, so each later click reads only
		// the intent it started.
		Intent call = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:05398000001", call.getDataString());
		shop.findViewById(R.id.des_tv).performClick();
		Intent map = shadowOf(shop).getNextStartedActivity();
		// The map intent carries the shop's coordinates and name, the same point that the
		// nearby-map test taps.
		assertTrue(map.getDataString().contains("destination=latlng:35.1047,118.3563|name:蒙山小馆"));
		shop.findViewById(R.id.sixin_tv).performClick();
		assertEquals("1", shadowOf(shop).getNextStartedActivity().getStringExtra("target"));

		shop.findViewById(R.id.shipin_tv).performClick();
		// The video player can come up in the page or in the AbDialogUtil dialog; the lookup below
		// reads it from the dialog.
		waitUntil(() -> page.findViewById(R.id.videocontroller) != null
				|| page.getSupportFragmentManager().findFragmentByTag("AbDialogUtil") != null);
		View player = page.getSupportFragmentManager().findFragmentByTag("AbDialogUtil").getView()
				.findViewById(R.id.videocontroller);
		// The player's first child is the VideoView whose URI must point at the shop's video file.
		VideoView video = (VideoView) ((ViewGroup) player).getChildAt(0);
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/files/shop1.mp4"));
	}

	@Test
	public void theCarouselOpensThePhotoBrowserWhichSwipesAndSavesThePicture() {
		DetailShop shop = shopOne(home());
		// Child 0 of the carousel container is the ViewPager itself.
		ViewPager carousel = (ViewPager) ((ViewGroup) shop.findViewById(R.id.viewpager)).getChildAt(0);
		page(carousel, 0).performClick();
		MyPhotoBroserActivity photos = follow(shop, MyPhotoBroserActivity.class);
		View root = photos.getWindow().getDecorView();
		assertEquals("1/3", text(root, R.id.photo_broser_textview));
		// Moving the browser's pager to page 1 must update the counter to the second of three
		// pictures.
		page((ViewPager) photos.findViewById(R.id.ddview), 1);
		assertEquals("2/3", text(root, R.id.photo_broser_textview));
		photos.findViewById(R.id.common_header_text_right).performClick();
		waitUntil(() -> toast() != null && toast().startsWith("下载成功，保存于"));
		// The second picture, the one shown when the save button is pressed, is the file expected
		// in the app's images folder.
		File saved = new File(Environment.getExternalStorageDirectory() + "/Rendavio_images/shop1b.jpg");
		assertTrue(saved.length() > 0);
	}

	@Test
	public void theProductsTabOpensAProductWhoseRelatedProductOpensInTurn() {
		DetailShop shop = shopOne(home());
		ListView products = (ListView) shop.findViewById(R.id.mListView_product);
		waitUntil(() -> products.getCount() == 2);
		assertEquals("沂蒙煎饼", text(row(products, 0), R.id.subject_tv));
		tapRow(products, 0);
		D28_ProductDetailAct product = follow(shop, D28_ProductDetailAct.class);
		View root = product.getWindow().getDecorView();
		waitUntil(() -> text(root, R.id.product_name_tv).equals("沂蒙煎饼"));
		assertEquals("￥12元", text(root, R.id.product_price_tv));
		// Two child views are expected in lll for this product.
		assertEquals(2, ((ViewGroup) product.findViewById(R.id.lll)).getChildCount());
		product.findViewById(R.id.product_share_tv).performClick();
		waitUntil(() -> "分享成功".equals(toast()));
		AbsListView related = (AbsListView) product.findViewById(R.id.mListView);
		// In the related list the second product sits at position 2 and opens with pid "2".
		assertEquals("糁汤", text(row(related, 2), R.id.subject_tv));
		tapRow(related, 2);
		assertEquals("2", follow(product, D28_ProductDetailAct.class).getIntent().getStringExtra("pid"));
	}

	/** A product whose details did not arrive, or came as no JSON, has nothing to share yet. */
	@Test
	public void aProductThatDidNotLoadSharesNothing() throws Exception {
		// 500 gives a failed answer and 200 an answer that is not JSON; the page is relaunched for
		// each, so neither run inherits loaded data.
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			D28_ProductDetailAct product = launch(D28_ProductDetailAct.class,
					new Intent(RuntimeEnvironment.getApplication(), D28_ProductDetailAct.class).putExtra("pid", "1"));
			// Waits until the page's pending answers are delivered, so the share click runs after
			// the failed load.
			answersDelivered();
			product.findViewById(R.id.product_share_tv).performClick();
			// No toast means the share click made no request and reported nothing.
			assertNull(toast());
		}
	}

	@Test
	public void aReviewWrittenWithStarsShowsInTheReviewsTab() {
		loginAs("13800000001", "123456");
		MainActivity main = home();
		main.findViewById(R.id.zhuanfa_iv_1).performClick();
		// Building the page with a controller, rather than with follow, lets the test pause and
		// resume it later to make it reload its reviews.
		ActivityController<DetailShop> controller = Robolectric
				.buildActivity(DetailShop.class, shadowOf(main).getNextStartedActivity()).setup();
		DetailShop shop = controller.get();
		tab(shop, 1);
		ListView reviews = (ListView) shop.findViewById(R.id.mListView);
		// The reviews tab holds three rows, with the review text at position 1; the later failure
		// test finds the load-more footer at position 2.
		waitUntil(() -> reviews.getCount() == 3 && rowText(reviews, 1, R.id.content_tv).equals("煎饼很香"));
		shop.findViewById(R.id.btn_write_pingjia).performClick();
		DetailShop_pushpingjia write = follow(shop, DetailShop_pushpingjia.class);
		write.findViewById(R.id.common_header_text_right).performClick();
		// An empty review is refused at once with a toast, before any request.
		assertEquals("说点什么吧", toast());
		((ViewGroup) write.findViewById(R.id.starView)).getChildAt(3).performClick();
		((EditText) write.findViewById(R.id.et_content)).setText("糁汤够味");
		write.findViewById(R.id.common_header_text_right).performClick();
		waitUntil(() -> write.isFinishing());
		assertEquals("评价成功", toast());

		// Pausing and resuming reloads the reviews, so the new review shows at position 1 and the
		// count goes from 3 to 4.
		controller.pause().resume();
		waitUntil(() -> reviews.getCount() == 4 && rowText(reviews, 1, R.id.content_tv).equals("糁汤够味"));
		assertEquals("张三", text(row(reviews, 1), R.id.username_tv));
		assertEquals(4f, ((android.widget.RatingBar) row(reviews, 1).findViewById(R.id.stars_rb)).getRating(), 0);
	}

	@Test
	public void theNearbyMapAndListsShowTheShopsAroundAndOpenOne() {
		home();
		// The nearby screen is launched directly; the shop opened from a marker is followed from
		// it.
		NearFragment near = launch(NearFragment.class);
		MapView map = (MapView) near.findViewById(R.id.bmapView);
		// Markers appear only after the nearby shops are answered, so the tap is retried until it
		// starts a shop page.
		waitUntil(() -> tapShop(map, 35.1047, 118.3563));
		DetailShop shop = follow(near, DetailShop.class);
		assertEquals("1", shop.getIntent().getStringExtra("SHOPID"));

		MainActivity main = home();
		NewNearFragment lists = new NewNearFragment();
		// NewNearFragment keeps its pager pages as child fragments, so its child fragment manager
		// is the one searched below.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_contiainer, lists).commit();
		waitUntil(() -> lists.getView() != null);
		FragmentManager fm = lists.getChildFragmentManager();
		waitUntil(() -> "蒙山小馆".equals(pageRow(fm, 0, R.id.mListView, 0)));
		tab(main, 1);
		waitUntil(() -> "阳光驾校".equals(pageRow(fm, 1, R.id.mListView, 0)));
		tab(main, 2);
		waitUntil(() -> "蒙山小馆".equals(pageRow(fm, 2, R.id.mListView, 0)));
		// Tab 2 lists both shops, and tapping the second opens SHOPID "5".
		assertEquals("阳光驾校", pageRow(fm, 2, R.id.mListView, 1));
		tapRow(pageList(fm, 2, R.id.mListView), 1);
		assertEquals("5", follow(main, DetailShop.class).getIntent().getStringExtra("SHOPID"));
	}

	/** A tap on the map where a shop at lat/lng stands, then on its info window; true if a shop opened. */
	static boolean tapShop(MapView map, double lat, double lng) {
		// At zoom 18 the Mercator world is 256 × 2^18 = 67,108,864 pixels wide; a longitude step
		// of 0.001° is 0.001 / 360 × that, about 186 pixels.
		double zoom = 18, world = 256 * Math.pow(2, zoom);
		double dx = (lng - OkitApplication.lontitude) / 360 * world;
		// mercator grows southward, so a shop south of the map centre gives a positive dy, which
		// is downward on screen.
		double dy = (mercator(lat) - mercator(OkitApplication.latitude)) * world;
		// The map is taken to be centred on OkitApplication's latitude and lontitude, so the
		// shop's pixel is the centre plus the offsets.
		float x = (float) (map.getWidth() / 2.0 + dx), y = (float) (map.getHeight() / 2.0 + dy);
		// The first tap, just above the point, hits the marker; the second, 50 pixels higher, hits
		// the info window that the marker opens above itself.
		tap(map, x, y - 4);
		tap(map, x, y - 50);
		// peek leaves the intent queued, so follow can still take the started shop page
		// afterwards.
		return shadowOf((Activity) map.getContext()).peekNextStartedActivity() != null;
	}

	/**
	 * Latitude to Web Mercator y in 0..1, with 0 at the top: the equator gives 0.5, and 35.1047°
	 * gives about (1 − 0.6552/π)/2 ≈ 0.396.
	 */
	static double mercator(double lat) {
		double r = Math.toRadians(lat);
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
	}

	@Test
	public void aCategoryEmptyInOneCityListsTheNextCitysShopsAndEndsItsPullsWhenTheServerFails() throws Exception {
		// With city 1 this category has no shops, so the empty view shows and the list is hidden.
		PubSharedPreferences.setUserValue(RuntimeEnvironment.getApplication(), "CITY_ID", "1", "String");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonShopListAct.class);
		intent.putExtra("CAT_ID", "2");
		intent.putExtra("TITLE", "吃住");
		CommonShopListAct shops = launch(CommonShopListAct.class, intent);
		ListView list = (ListView) shops.findViewById(R.id.mListView_common_shop);
		ViewGroup pull = (ViewGroup) shops.findViewById(R.id.mPullRefreshView);
		waitUntil(() -> shops.findViewById(R.id.common_nocontent).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());

		// Switching to city 4 and pulling down refreshes into a list of one shop with the overlay
		// hidden.
		PubSharedPreferences.setUserValue(RuntimeEnvironment.getApplication(), "CITY_ID", "4", "String");
		drag(pull, 600);
		waitUntil(() -> list.getCount() == 1);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, shops.findViewById(R.id.common_layout_rl).getVisibility());

		AppServer.outage(500);
		drag(pull, 600);
		answered();
		// After a failed refresh the header, child 0 of the pull view, must collapse back to
		// height 0.
		assertEquals(0, pull.getChildAt(0).getLayoutParams().height);
		drag(pull, -600);
		answered();
		// A failed load-more must collapse the footer, the pull view's last child, in the same
		// way.
		assertEquals(0, pull.getChildAt(pull.getChildCount() - 1).getLayoutParams().height);
		AppServer.outage(0);
		// With answers restored, a pull up past the end ends with the no-more-data toast.
		drag(pull, -600);
		waitUntil(() -> "没有更多数据了~".equals(toast()));
	}

	@Test
	public void aCategoryTabOutlivesMalformedAnswersAndLoadsMoreAfterAFailedLoad() throws Exception {
		// The non-JSON answer is in place before launch, so the first tab's initial load is the
		// malformed one.
		AppServer.outage(200);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonShopListActNew.class);
		intent.putExtra("CAT_ID", "2");
		intent.putExtra("TITLE", "吃住");
		CommonShopListActNew category = launch(CommonShopListActNew.class, intent);
		FragmentManager fm = category.getSupportFragmentManager();
		int id = R.id.mListView_common_shop;
		waitUntil(() -> pageList(fm, 0, id) != null);
		answered();
		AppServer.outage(0);
		tab(category, 2);
		// Tab 2 loads normally into four rows, the last being the load-more footer clicked below.
		waitUntil(() -> pageList(fm, 2, id) != null && pageList(fm, 2, id).getCount() == 4);
		AppServer.outage(200);
		// Load-more is tried with a non-JSON answer, then with a 500, and finally with answers
		// restored, which must still reach the end-of-list toast.
		row(pageList(fm, 2, id), 3).findViewById(R.id.widget_xlv_footer_content).performClick();
		answered();
		AppServer.outage(500);
		row(pageList(fm, 2, id), 3).findViewById(R.id.widget_xlv_footer_content).performClick();
		answered();
		AppServer.outage(0);
		row(pageList(fm, 2, id), 3).findViewById(R.id.widget_xlv_footer_content).performClick();
		waitUntil(() -> "没有更多数据了~".equals(toast()));
	}

	@Test
	public void theShopPageOutlivesAServerFailure() throws Exception {
		loginAs("13800000002", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailShop.class);
		intent.putExtra("UID", "1");
		intent.putExtra("TITLE", "蒙山小馆");
		intent.putExtra("SHOPID", "1");
		// For each failure the page must show no dialog, start no activity from the address or
		// video buttons, and still accept a red-packet click.
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			DetailShop failed = launch(DetailShop.class, intent);
			answered();
			assertNull(failed.getSupportFragmentManager().findFragmentByTag("AbDialogUtil"));
			failed.findViewById(R.id.des_tv).performClick();
			failed.findViewById(R.id.shipin_tv).performClick();
			assertNull(shadowOf(failed).getNextStartedActivity());
			failed.findViewById(R.id.hongbao_tv).performClick();
			answered();
		}

		AppServer.outage(0);
		DetailShop shop = launch(DetailShop.class, intent);
		tab(shop, 1);
		ListView reviews = (ListView) shop.findViewById(R.id.mListView);
		waitUntil(() -> reviews.getCount() == 3 && rowText(reviews, 1, R.id.content_tv).equals("煎饼很香"));
		// Position 2 of the reviews list is the load-more footer.
		View footer = row(reviews, 2);
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			footer.findViewById(R.id.widget_xlv_footer_content).performClick();
			// The footer's progress shows while a load runs and is hidden again once the failed
			// answer arrives, for both kinds of failure.
			assertEquals(View.VISIBLE, footer.findViewById(R.id.widget_xlv_footer_progress).getVisibility());
			answered();
			assertEquals(View.INVISIBLE, footer.findViewById(R.id.widget_xlv_footer_progress).getVisibility());
		}
	}

	@Test
	public void aPictureThatCannotBeFetchedIsReportedNotSaved() {
		ArrayList<String> pics = new ArrayList<String>();
		// A picture address that the server cannot serve, so the save must report failure.
		pics.add(UrlUtils.HTTP_URL_USERS + "/files/missing.jpg");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhotoBroserActivity.class);
		intent.putExtra("page", 0);
		intent.putStringArrayListExtra("picList", pics);
		MyPhotoBroserActivity photos = launch(MyPhotoBroserActivity.class, intent);
		photos.findViewById(R.id.common_header_text_right).performClick();
		waitUntil(() -> "图片保存失败".equals(toast()));
	}

	@Test
	public void panningTheNearbyMapKeepsOneMarkerPerShop() throws Exception {
		home();
		NearFragment near = launch(NearFragment.class);
		MapView map = (MapView) near.findViewById(R.id.bmapView);
		// The map's marker list is read through the private overlays field, so the count can be
		// compared before and after panning.
		java.lang.reflect.Field field = BaiduMap.class.getDeclaredField("overlays");
		field.setAccessible(true);
		List<?> overlays = (List<?>) field.get(map.getMap());
		// More than one overlay means the shop markers have been added to the map.
		waitUntil(() -> overlays.size() > 1);
		answered();
		int shown = overlays.size();
		drag(map, 40);
		answered();
		drag(map, -40);
		answered();
		// Panning away and back reloads the shops but must not add a second marker for any shop,
		// so the count is unchanged.
		assertEquals(shown, overlays.size());
	}

	@Test
	public void theRankingShowsItsShopsAfterARetryAndEndsAFailedLoad() {
		AppServer.outage(500);
		A13_Rank_CompanyAct rank = launch(A13_Rank_CompanyAct.class);
		View overlay = rank.findViewById(R.id.common_layout_rl);
		// The first load fails, so the no-network overlay shows, and clicking rl_no_network after
		// answers are restored retries.
		waitUntil(() -> overlay.getVisibility() == View.VISIBLE);
		AppServer.outage(0);
		rank.findViewById(R.id.rl_no_network).performClick();
		ListView list = (ListView) rank.findViewById(R.id.mListView_common_shop);
		waitUntil(() -> list.getCount() == 1);
		assertEquals(View.GONE, overlay.getVisibility());

		ViewGroup pull = (ViewGroup) rank.findViewById(R.id.mPullRefreshView);
		AppServer.outage(500);
		drag(pull, -600);
		View footer = pull.getChildAt(pull.getChildCount() - 1);
		// The footer opens as soon as the pull starts loading and must close once the 500 answer
		// arrives.
		assertTrue(footer.getLayoutParams().height > 0);
		waitUntil(() -> footer.getLayoutParams().height == 0);
		// an answer that is not JSON
		AppServer.outage(200);
		drag(pull, 600);
		View header = pull.getChildAt(0);
		// The header behaves the same way for a refresh whose answer is not JSON.
		assertTrue(header.getLayoutParams().height > 0);
		waitUntil(() -> header.getLayoutParams().height == 0);
	}
}
