/*
 * Runs the shop owner's dashboard jobs end to end against AppServer: order checks by typed number
 * and by scanned QR code, red packets, renewal, discount, share campaigns, products, job ads and
 * the receipts calendar. Where a customer sees the result, each change is checked there too, on
 * the shop's page or in the recruiting list. Tests move between screens with follow and hand
 * activity results back with receiveResult, using the start intent peeked before follow took it.
 * Some tests change server data first, through reflection into AppServer's store or with HTTP
 * calls made by get; qrPicture draws the QR images that the product picker and the scan screen are
 * given.
 */
package com.rendavio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.main.A09_NewFanliAct;
import com.rendavio.activity.main.A11_CheckOrderAct;
import com.rendavio.activity.main.A14_DetailShop_ZhaopinAct;
import com.rendavio.activity.main.A15_MainRecruitShopListActNew;
import com.rendavio.activity.main.DetailShop;
import com.rendavio.activity.main.MyPhotoBroserActivity;
import com.rendavio.activity.main.WebActivity;
import com.rendavio.bean.ManageShopBean;
import com.rendavio.util.UrlUtils;
import com.rendavio.wallet.CashierTest;
import com.rendavio.activity.myhome.AddMyShop;
import com.rendavio.activity.myhome.CaptureActivity;
import com.rendavio.activity.myhome.D11_ProductManageAct;
import com.rendavio.activity.myhome.D14_ShopManageAct;
import com.rendavio.activity.myhome.D15_Calendar_ShouMoneyAct;
import com.rendavio.activity.myhome.D17_RenewAct;
import com.rendavio.activity.myhome.D24_SetZhuanfaAct;
import com.rendavio.activity.myhome.D25_PushZhaopinAct;
import com.rendavio.activity.myhome.D26_ZhaopinListAct;

import appserver.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

public class ShopManageJobsTest extends SellerTest {

	@Test
	public void typedOrderNumberIsVerifiedAndAWrongOneShowsTheServersMessage() {
		D14_ShopManageAct shop = openDashboard();
		((EditText) shop.findViewById(R.id.ordernumber_edit)).setText("250502000009");
		waitForToast("订单不存在");
		((EditText) shop.findViewById(R.id.ordernumber_edit)).setText("250502000002");
		waitUntil(() -> Shadows.shadowOf(shop).peekNextStartedActivity() != null);
		A11_CheckOrderAct order = follow(shop, A11_CheckOrderAct.class);
		assertEquals("蒙山小馆", text(screen(order), R.id.shopname_tv));
		// The paid amount shows with one decimal, as "8.0".
		assertEquals("8.0", text(screen(order), R.id.pmoney_tv));
	}

	@Test
	public void redPacketsSentFromTheDashboardAreClaimedOnTheShopsPage() {
		D14_ShopManageAct shop = openDashboard();
		shop.findViewById(R.id.fahongbao_lin).performClick();
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
		// The red packet form is the root view of the dialog's ok button; tapping ok with the
		// fields empty gives the incomplete-input toast.
		View pop = latestDialog().findViewById(R.id.btn_ok).getRootView();
		pop.findViewById(R.id.btn_ok).performClick();
		waitForToast("请检查您的内容是否输入完整！");
		((EditText) pop.findViewById(R.id.tv_total)).setText("2.5");
		((EditText) pop.findViewById(R.id.et_time)).setText("4");
		pop.findViewById(R.id.btn_ok).performClick();
		// Valid amounts lead to an AlertDialog confirm and then to the pay-password dialog;
		// polling for customdialog_ok makes sure payWith finds that dialog as the latest one.
		waitUntil(() -> latestDialog() instanceof AlertDialog);
		((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> latestDialog().findViewById(R.id.customdialog_ok) != null);
		payWith("123456");
		waitForToast("红包已发出");

		// Another user signs in and opens shop 1's page, whose red packet dialog must show the 2.5
		// total sent.
		loginOnAnotherPhone("13800000002");
		DetailShop page = openShop("1", "蒙山小馆", "1");
		page.findViewById(R.id.hongbao_tv).performClick();
		waitUntil(() -> latestDialog() != null && latestDialog().findViewById(R.id.tv_money) != null);
		assertEquals("2.5", ((TextView) latestDialog().findViewById(R.id.tv_money)).getText().toString());
	}

	@Test
	public void renewalDeductsThePriceAndTheDashboardShowsTheNewEndDate() {
		D14_ShopManageAct shop = openDashboard();
		assertEquals("2026-12-31", text(screen(shop), R.id.end_date_tv));
		shop.findViewById(R.id.xufei_lin).performClick();
		Intent request = Shadows.shadowOf(shop).peekNextStartedActivity();
		D17_RenewAct renew = follow(shop, D17_RenewAct.class);
		// The price of the second option is awaited, so the checkbox acts on loaded prices.
		waitUntil(() -> text(screen(renew), R.id.two_jifen_tv).equals("(80元)"));
		((CheckBox) renew.findViewById(R.id.checkBox2)).setChecked(true);
		renew.findViewById(R.id.sublite_btn).performClick();
		assertEquals("续费3个月需要扣除800积分", ((TextView) latestDialog().findViewById(R.id.widget_alert_message)).getText().toString());
		// Child 1 of the alert's buttons is the second button, tapped to confirm.
		Button confirm = (Button) ((ViewGroup) latestDialog().findViewById(R.id.widget_alert_buttons)).getChildAt(1);
		confirm.performClick();
		waitUntil(renew::isFinishing);
		Shadows.shadowOf(shop).receiveResult(request, Shadows.shadowOf(renew).getResultCode(), Shadows.shadowOf(renew).getResultIntent());
		// The new end date is 3 months past the later of today and the old end; while today is
		// before 2026-12-31 this gives 2027-03-31.
		LocalDate from = LocalDate.now().isAfter(LocalDate.parse("2026-12-31")) ? LocalDate.now() : LocalDate.parse("2026-12-31");
		assertEquals(from.plusMonths(3).toString(), text(screen(shop), R.id.end_date_tv));
	}

	@Test
	public void newDiscountShowsOnTheShopsPage() {
		D14_ShopManageAct shop = openDashboard();
		shop.findViewById(R.id.fanli_lin).performClick();
		A09_NewFanliAct fanli = follow(shop, A09_NewFanliAct.class);
		EditText ratio = (EditText) fanli.findViewById(R.id.rebate_ratio_et);
		// The form first shows the current ratio 8.0; an emptied ratio is refused with a toast.
		waitUntil(() -> ratio.getText().toString().equals("8.0"));
		ratio.setText("");
		fanli.findViewById(R.id.submite_btn).performClick();
		waitForToast("请输入返现比例");
		ratio.setText("8.5");
		fanli.findViewById(R.id.submite_btn).performClick();
		waitForToast("设置成功");

		DetailShop page = openShop("1", "蒙山小馆", "1");
		// popupText opens the popup of fanli_tv and reads its discount line.
		assertEquals("当前折扣：8.5折", popupText(page, R.id.fanli_tv, R.id.dikou_tv));
	}

	/** Shop 2's owner has no forwards left, so a new campaign can be set. */
	@Test
	public void shareCampaignWithPreviewAndPicturesShowsOnTheShopsPage() {
		// Shop 2's owner signs in through openDashboard with another number.
		D14_ShopManageAct shop = openDashboard("13800000004");
		shop.findViewById(R.id.zhuanfa_lin).performClick();
		D24_SetZhuanfaAct set = follow(shop, D24_SetZhuanfaAct.class);
		waitUntil(() -> text(screen(set), R.id.shop_name_tv).equals("山城火锅"));
		assertEquals("9.0折", text(screen(set), R.id.rebate_ratio_tv));
		// The first child of the viewpager holds the pictures; tapping one opens the photo browser
		// with a one-picture list.
		ViewGroup pictures = (ViewGroup) ((ViewGroup) set.findViewById(R.id.viewpager)).getChildAt(0);
		waitUntil(() -> pictures.getChildCount() > 0);
		pictures.getChildAt(0).performClick();
		assertEquals(1, follow(set, MyPhotoBroserActivity.class).getIntent().getStringArrayListExtra("picList").size());

		set.findViewById(R.id.submite_btn).performClick();
		waitForToast("请输入单次转发用户获利金额");
		((EditText) set.findViewById(R.id.money_num_et)).setText("0.5");
		((EditText) set.findViewById(R.id.number_et)).setText("10");
		set.findViewById(R.id.yulan_tv).performClick();
		String preview = follow(set, WebActivity.class).getIntent().getStringExtra("url");
		// The preview URL carries shop_id 2, num 10 and money 0.5 in that order, taken from the
		// form before saving.
		assertTrue(preview, preview.contains("shop_id=2&num=10&money=0.5"));
		set.findViewById(R.id.submite_btn).performClick();
		waitForToast("设置成功");
		assertTrue(set.isFinishing());

		DetailShop page = openShop("4", "山城火锅", "2");
		// Shop 2's page, opened with uid 4, shows the 10 forwards just set as remaining.
		assertEquals("剩余可转发次数：10", popupText(page, R.id.zhuanfa_tv, R.id.shengyu_num_tv));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void productsDeletedAddedWithAPictureAndEditedShowOnTheShopsProductsTab() throws Exception {
		D14_ShopManageAct shop = openDashboard();
		shop.findViewById(R.id.product_lin).performClick();
		D11_ProductManageAct products = follow(shop, D11_ProductManageAct.class);
		ListView list = (ListView) products.findViewById(R.id.mListView);
		waitUntil(() -> rowTexts(list, R.id.subject_tv).size() == 2);
		// the delete button that a swipe on the first product uncovers
		ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		waitForToast("删除成功");
		assertEquals(Arrays.asList("糁汤"), rowTexts(list, R.id.subject_tv));

		products.findViewById(R.id.common_header_text_right).performClick();
		// The request is peeked so the form's result can be handed back after it finishes.
		Intent request = Shadows.shadowOf(products).peekNextStartedActivity();
		AddMyShop add = follow(products, AddMyShop.class);
		add.findViewById(R.id.product_save_tv).performClick();
		waitForToast("请输入产品名称");
		add.findViewById(R.id.product_logo_iv).performClick();
		File picture = qrPicture(add.getCacheDir(), "cake");
		// getNextStartedActivity takes the picker intent the logo tap started, and RESULT_OK with
		// a file URI of a generated PNG gives the form its picture.
		Shadows.shadowOf(add).receiveResult(Shadows.shadowOf(add).getNextStartedActivity(), android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		((EditText) add.findViewById(R.id.product_name_et)).setText("菜煎饼");
		((EditText) add.findViewById(R.id.product_price_et)).setText("5");
		add.findViewById(R.id.product_save_tv).performClick();
		waitUntil(add::isFinishing);
		// Only the result code goes back, with no data; the list must still reload to 2 products.
		Shadows.shadowOf(products).receiveResult(request, Shadows.shadowOf(add).getResultCode(), null);
		waitUntil(() -> rowTexts(list, R.id.subject_tv).size() == 2);

		// Position 1 is again the first product row, which opens the edit form filled with that
		// product.
		list.performItemClick(null, 1, 0);
		request = Shadows.shadowOf(products).peekNextStartedActivity();
		AddMyShop edit = follow(products, AddMyShop.class);
		assertEquals("糁汤", text(screen(edit), R.id.product_name_et));
		((EditText) edit.findViewById(R.id.product_price_et)).setText("7");
		edit.findViewById(R.id.product_save_tv).performClick();
		waitUntil(edit::isFinishing);

		DetailShop page = openShop("1", "蒙山小馆", "1");
		waitUntil(() -> page.findViewById(R.id.mListView_product) != null
				&& rowTexts((ListView) page.findViewById(R.id.mListView_product), R.id.subject_tv).size() == 2);
		ListView tab = (ListView) page.findViewById(R.id.mListView_product);
		assertEquals(Arrays.asList("糁汤", "菜煎饼"), rowTexts(tab, R.id.subject_tv));
		assertEquals(Arrays.asList("￥7", "￥5"), rowTexts(tab, R.id.price_tv));
		// Item 1 of the tab's adapter is the product just added; its logo URL must end with
		// product_logo.jpg, so the picture reached the server.
		assertTrue(((ManageShopBean) tab.getAdapter().getItem(1)).getProduct_logo().endsWith("product_logo.jpg"));
	}

	/** A server offering more welfare options than the form once had room for: each shows and can be picked. */
	@Test
	public void everyWelfareOptionOfTheServerShowsOnTheJobAdForm() throws Exception {
		// Reflection opens AppServer's static store and its data object, then welfare options with
		// ids 6 to 20 are appended; the form later shows 20, so 5 were there before.
		java.lang.reflect.Field store = AppServer.class.getDeclaredField("store");
		store.setAccessible(true);
		java.lang.reflect.Field data = store.getType().getDeclaredField("data");
		data.setAccessible(true);
		for (int i = 6; i <= 20; i++)
			((JSONObject) data.get(store.get(null))).getJSONArray("welfare").add(new JSONObject().fluentPut("id", "" + i).fluentPut("name", "福利" + i));
		D14_ShopManageAct shop = openDashboard();
		shop.findViewById(R.id.zhaopin_lin).performClick();
		D26_ZhaopinListAct ads = follow(shop, D26_ZhaopinListAct.class);
		ads.findViewById(R.id.common_header_text_right).performClick();
		D25_PushZhaopinAct post = follow(ads, D25_PushZhaopinAct.class);
		ViewGroup welfare = (ViewGroup) post.findViewById(R.id.flowlayout);
		waitUntil(() -> welfare.getChildCount() == 20);
		// The last option, at index 19, is tapped, then the pending answers are delivered.
		welfare.getChildAt(19).performClick();
		answersDelivered();
	}

	@Test
	public void jobAdsPostedEditedAndDeletedShowOnTheShopAndInTheRecruitingList() {
		D14_ShopManageAct shop = openDashboard();
		shop.findViewById(R.id.zhaopin_lin).performClick();
		D26_ZhaopinListAct ads = follow(shop, D26_ZhaopinListAct.class);
		ListView list = (ListView) ads.findViewById(R.id.mListView);
		waitUntil(() -> rowTexts(list, R.id.recruit_title_tv).size() == 2);

		ads.findViewById(R.id.common_header_text_right).performClick();
		Intent request = Shadows.shadowOf(ads).peekNextStartedActivity();
		D25_PushZhaopinAct post = follow(ads, D25_PushZhaopinAct.class);
		ViewGroup welfare = (ViewGroup) post.findViewById(R.id.flowlayout);
		// The form is ready once the 5 welfare options and the default pay type show.
		waitUntil(() -> welfare.getChildCount() == 5 && text(screen(post), R.id.type_tv).equals("面议"));
		post.findViewById(R.id.nextstep_tv).performClick();
		waitForToast("请输入您要招聘的岗位名称");
		((EditText) post.findViewById(R.id.zhiwei_name_et)).setText("收银员");
		((EditText) post.findViewById(R.id.gangwei_intro_et)).setText("收银记账");
		((EditText) post.findViewById(R.id.head_et)).setText("1");
		((EditText) post.findViewById(R.id.lianxiren_et)).setText("张经理");
		((EditText) post.findViewById(R.id.phone_et)).setText("13800000001");
		((EditText) post.findViewById(R.id.email_et)).setText("zs@example.com");
		welfare.getChildAt(0).performClick();
		post.findViewById(R.id.nextstep_tv).performClick();
		waitUntil(post::isFinishing);
		// The post form's result code goes back with no data, and the list must reload to 3 ads.
		Shadows.shadowOf(ads).receiveResult(request, Shadows.shadowOf(post).getResultCode(), null);
		waitUntil(() -> rowTexts(list, R.id.recruit_title_tv).size() == 3);

		// Here position 0 is the first ad, which opens the edit form filled with its title.
		list.performItemClick(null, 0, 0);
		request = Shadows.shadowOf(ads).peekNextStartedActivity();
		D25_PushZhaopinAct edit = follow(ads, D25_PushZhaopinAct.class);
		assertEquals("服务员", text(screen(edit), R.id.zhiwei_name_et));
		((EditText) edit.findViewById(R.id.head_et)).setText("3");
		edit.findViewById(R.id.nextstep_tv).performClick();
		waitUntil(edit::isFinishing);
		Shadows.shadowOf(ads).receiveResult(request, Shadows.shadowOf(edit).getResultCode(), null);
		// After the edit, the first row's heads line reads 3.
		waitUntil(() -> rowTexts(list, R.id.recruit_heads_tv).get(0).equals("招聘人数:3人"));

		// The ad at adapter position 1 is deleted after the AlertDialog confirm; the remaining
		// titles are the edited ad and the new one.
		list.getAdapter().getView(1, null, list).findViewById(R.id.recruit_delete_tv).performClick();
		waitUntil(() -> latestDialog() instanceof AlertDialog);
		((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		assertEquals(Arrays.asList("服务员", "收银员"), rowTexts(list, R.id.recruit_title_tv));

		DetailShop page = openShop("1", "蒙山小馆", "1");
		page.findViewById(R.id.zhaopin_tv).performClick();
		A14_DetailShop_ZhaopinAct openings = follow(page, A14_DetailShop_ZhaopinAct.class);
		ListView jobs = (ListView) openings.findViewById(R.id.mListView);
		waitUntil(() -> rowTexts(jobs, R.id.jobs_title).equals(Arrays.asList("服务员", "收银员")));

		// A fresh MainActivity opens the recruiting list without a new login; only the first ad's
		// title is listed there.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		A15_MainRecruitShopListActNew recruiting = openFromHome(main, R.id.recruitshop_rl, A15_MainRecruitShopListActNew.class);
		ListView shops = (ListView) recruiting.findViewById(R.id.mListView);
		waitUntil(() -> rowTexts(shops, R.id.jobs_title).equals(Arrays.asList("服务员")));
		// Position 1 is the first row; the web page gets the ad's title and a URL ending with
		// recruit id 1 and device 2.
		shops.performItemClick(null, 1, 0);
		WebActivity job = follow(recruiting, WebActivity.class);
		assertEquals("服务员", job.getIntent().getStringExtra("name"));
		assertTrue(job.getIntent().getStringExtra("url").endsWith("/phone/recruit.html?id=1&device=2"));
	}

	@Test
	public void receiptsCalendarListsTheOrdersOfATappedDayAndOpensTheirShop() {
		D14_ShopManageAct shop = openDashboard();
		shop.findViewById(R.id.shoumoney_detail_lin).performClick();
		D15_Calendar_ShouMoneyAct receipts = follow(shop, D15_Calendar_ShouMoneyAct.class);
		// Steps back a month at a time until the header shows May 2025.
		while (!text(screen(receipts), R.id.month_tv).equals("2025年5月"))
			receipts.findViewById(R.id.prev_month_tv).performClick();
		GridView days = (GridView) receipts.findViewById(R.id.calendar_gv);
		// getStartPositon is the grid index of the month's first day, so adding 1 gives day 2; the
		// item click gets that index as both position and id.
		int day2 = D15_Calendar_ShouMoneyAct.calV.getStartPositon() + 1;
		days.performItemClick(days.getAdapter().getView(day2, null, days), day2, day2);
		ListView orders = (ListView) receipts.findViewById(R.id.mListView);
		waitUntil(() -> rowTexts(orders, R.id.order_num_tv).equals(Arrays.asList("订单号:250502000002")));
		// Once a day's orders are listed, the calendar is hidden.
		assertEquals(View.GONE, receipts.findViewById(R.id.root_calendar_layout_id).getVisibility());
		orders.performItemClick(null, 0, 0);
		DetailShop page = follow(receipts, DetailShop.class);
		waitUntil(() -> text(screen(page), R.id.shop_name_tv).equals("蒙山小馆"));
	}

	/** The answer of the stand-in at this path, as text. */
	static String get(String path) throws Exception {
		// Reads the whole answer for UrlUtils.HTTP_URL_USERS plus the path as UTF-8;
		// try-with-resources closes the stream even on failure.
		try (java.io.InputStream in = new URL(UrlUtils.HTTP_URL_USERS + path).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Lays the list out again, after a jump to the position if it is not -1, as the next frame would. */
	static void laidOut(ListView list, int position) {
		// -1 means no jump: the list keeps its place and is only laid out again.
		if (position != -1)
			list.setSelection(position);
		waitUntil(() -> true);
		// Measuring and laying out at the list's current size updates which children show without
		// waiting for a real frame.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	/** A day of eleven receipts pages on from where the list stands, and a pull ends when the server fails too. */
	@Test
	public void receiptsOfADayPageOnInPlaceAndAPullEndsOnAFailure() throws Exception {
		// The buyer's securityKey comes from a login answer, then 11 order calls for shop 1 with
		// money 1 give the shop 11 receipts today.
		String buyer = com.alibaba.fastjson.JSON.parseObject(get("/api-user-doLogin?_json=1?username=13800000002&password=123456"))
				.getJSONObject("list").getString("securityKey");
		for (int i = 0; i < 11; i++)
			get("/api-seller-getOrderNum?_json=1?securityKey=" + buyer + "&shop_id=1&money=1&paypw=654321");
		D14_ShopManageAct shop = openDashboard();
		shop.findViewById(R.id.shoumoney_detail_lin).performClick();
		D15_Calendar_ShouMoneyAct receipts = follow(shop, D15_Calendar_ShouMoneyAct.class);
		GridView days = (GridView) receipts.findViewById(R.id.calendar_gv);
		// Today's grid index is the start index plus the day of month minus 1; on the 15th it is
		// the start plus 14.
		int today = D15_Calendar_ShouMoneyAct.calV.getStartPositon() + LocalDate.now().getDayOfMonth() - 1;
		days.performItemClick(days.getAdapter().getView(today, null, days), today, today);
		ListView orders = (ListView) receipts.findViewById(R.id.mListView);
		AbPullToRefreshView pull = (AbPullToRefreshView) receipts.findViewById(R.id.mPullRefreshView);
		// The first page holds 10 orders; after a jump to position 9, an upward drag of 400 loads
		// the eleventh.
		waitUntil(() -> orders.getCount() == 10);
		laidOut(orders, 9);
		drag(pull, -400);
		waitUntil(() -> orders.getCount() == 11);
		laidOut(orders, -1);
		// After the second page the list keeps its place instead of going back to row 0.
		assertTrue(orders.getFirstVisiblePosition() > 0);

		AppServer.outage(500);
		laidOut(orders, 10);
		drag(pull, -400);
		// With the server failing, each drag first opens its footer or header, then must close it
		// to height 0.
		assertTrue(pull.getFooterView().getLayoutParams().height > 0);
		waitUntil(() -> pull.getFooterView().getLayoutParams().height == 0);
		laidOut(orders, 0);
		drag(pull, 400);
		assertTrue(pull.getHeaderView().getLayoutParams().height > 0);
		waitUntil(() -> pull.getHeaderView().getLayoutParams().height == 0);
	}

	/** The camera sees the customer's order code: a picture of its QR code handed to the scan screen. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scannedOrderCodeIsVerified() throws Exception {
		D14_ShopManageAct shop = openDashboard();
		shop.findViewById(R.id.scan_lin).performClick();
		// getNextStartedActivity takes the scan intent the dashboard started; the QR picture's URI
		// is set as its data before CaptureActivity starts with it.
		Intent scan = Shadows.shadowOf(shop).getNextStartedActivity();
		scan.setData(Uri.fromFile(qrPicture(shop.getCacheDir(), "250502000002")));
		CaptureActivity capture = launch(CaptureActivity.class, scan);
		waitUntil(() -> Shadows.shadowOf(capture).peekNextStartedActivity() != null);
		A11_CheckOrderAct order = follow(capture, A11_CheckOrderAct.class);
		assertEquals("250502000002", text(screen(order), R.id.ordernum_tv));
	}

	static File qrPicture(File dir, String text) throws Exception {
		// QRCodeWriter encodes the text into a 200 by 200 matrix; each set module becomes a black
		// pixel and every other one white.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
		// The file is always qr.png in the given folder, so a second call overwrites the first
		// picture.
		File f = new File(dir, "qr.png");
		FileOutputStream out = new FileOutputStream(f);
		// PNG is lossless, so the quality of 100 has no effect and the modules stay sharp for
		// decoding.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	@Test
	public void aFailedPageOrRefreshOfTheRecruitingListEndsItsSpinner() {
		MainActivity main = loginOnAnotherPhone(OWNER);
		A15_MainRecruitShopListActNew recruiting = openFromHome(main, R.id.recruitshop_rl, A15_MainRecruitShopListActNew.class);
		ListView shops = (ListView) recruiting.findViewById(R.id.mListView);
		// Waits until the recruiting list has rows, so the load-more and refresh below start from
		// a loaded list.
		waitUntil(() -> !rowTexts(shops, R.id.jobs_title).isEmpty());
		// 200: an answer that is not JSON
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			// The footer tap starts a load-more; its hint stays hidden until the failed load ends,
			// then a pull down must show the loading hint and return to the pull-to-refresh one.
			shops.findViewById(R.id.widget_xlv_footer_content).performClick();
			assertFalse(HomeTileJobsTest.footerDone(shops));
			waitUntil(() -> HomeTileJobsTest.footerDone(shops));
			HomeTileJobsTest.pullDown(shops);
			assertEquals("正在加载...", HomeTileJobsTest.headerHint(shops));
			waitUntil(() -> HomeTileJobsTest.headerHint(shops).equals("下拉刷新"));
		}
	}
}
