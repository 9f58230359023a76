/*
 * Pays a shop from its cashier screen with the balance and a pay password, then checks the order
 * screen that payment opens. Also checks the list of my orders, split over three ViewPager tabs.
 * Amounts are checked against the shop's rebate, and effects on the server are read back through
 * me() and the server's own endpoints. qr decodes the order's QR image with ZXing so it can be
 * compared with the order number on screen. tabList finds a tab's list inside the fragment the
 * pager created for that tab.
 */
package com.rendavio.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rendavio.R;
import com.rendavio.activity.main.A08_ShouMoneyAct;
import com.rendavio.activity.main.A10_OrderStatus;
import com.rendavio.activity.main.DetailShop;
import com.rendavio.activity.myhome.D18_MyOrderListAct;
import com.rendavio.bean.MyOrderBean;
import com.rendavio.bean.SellerBean;

/** Paying a shop at its cashier, the order with its QR code, and my orders by tab. */
public class CashierTest extends WalletJobs {

	/** What the QR code image at this URL says. */
	static String qr(String url) throws Exception {
		// Reads the image over HTTP from the URL the order carries. Every pixel is then copied as
		// a packed ARGB int, row by row with the image width as stride, the layout
		// RGBLuminanceSource takes.
		try (InputStream in = new URL(url).openStream()) {
			BufferedImage b = ImageIO.read(in);
			int[] px = b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth());
			// HybridBinarizer turns the luminance into black and white before QRCodeReader decodes
			// it. An image with no readable code makes decode throw, which fails the test.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		}
	}

	@Test
	public void payingAShopGivesAnOrderWithItsQrCode() throws Exception {
		loginAs("13800000002", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailShop.class);
		intent.putExtra("UID", "1").putExtra("TITLE", "蒙山小馆").putExtra("SHOPID", "1");
		// The shop screen is started directly with its id and title. Its name is filled only when
		// the shop's data arrives, hence the wait.
		DetailShop shop = launch(DetailShop.class, intent);
		waitUntil(() -> text(shop.getWindow().getDecorView(), R.id.shop_name_tv).equals("蒙山小馆"));
		A08_ShouMoneyAct cashier = tap(shop, R.id.shouyin_tv, A08_ShouMoneyAct.class);
		// The rebate reads 8.0折, so the 50 typed below becomes 50 × 0.8 = 40.0 to pay. The balance
		// shown is 120.0.
		assertEquals("8.0折", text(cashier.getWindow().getDecorView(), R.id.dikou_tv));
		assertEquals("余额 120.0元", text(cashier.getWindow().getDecorView(), R.id.person_count_tv));
		((EditText) cashier.findViewById(R.id.pay_num_edit)).setText("50");
		assertEquals("40.0", text(cashier.getWindow().getDecorView(), R.id.act_pay_num_tv));

		// A wrong pay password only brings the error toast. The cashier has to be submitted and
		// confirmed again before the right password is typed.
		cashier.findViewById(R.id.submite_btn).performClick();
		assertEquals("您需要支付40.0元", latestDialogText(R.id.widget_alert_message));
		tapInDialog("确认");
		payPassword("111111");
		waitToast("支付密码错误");
		cashier.findViewById(R.id.submite_btn).performClick();
		tapInDialog("确认");
		payPassword("654321");
		// waitFollow waits until the payment's answer starts the order screen.
		A10_OrderStatus order = waitFollow(cashier, A10_OrderStatus.class);
		String num = text(order.getWindow().getDecorView(), R.id.ordernum_tv);
		assertEquals("订单状态（未验证）", text(order.getWindow().getDecorView(), R.id.common_header_text_title));
		assertEquals("缴费金额:50.0", text(order.getWindow().getDecorView(), R.id.money_tv));
		assertEquals("实际缴费:40.0", text(order.getWindow().getDecorView(), R.id.pmoney_tv));
		// The order bean the screen was started with carries the QR image URL. Its decoded text
		// must equal the order number shown.
		assertEquals(num, qr(((MyOrderBean) order.getIntent().getSerializableExtra("OrderBean")).getQr_img()));
		// The balance falls by the rebated amount, not the typed one: 120.0 − 40.0 = 80.0.
		assertEquals("80.0", me().getString("price"));
	}

	/** A shop that set no rebate charges the amount as typed; without an amount there is nothing to pay. */
	@Test
	public void aShopWithoutRebateChargesTheAmountAndAnEmptyAmountIsNotPaid() {
		// An empty SellerBean is a shop with no rebate set. It shows as 10.0折, so a typed 50 stays
		// 50.0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), A08_ShouMoneyAct.class);
		intent.putExtra("TITLE", "蒙山小馆").putExtra("SHOPID", "1").putExtra("SellerBean", new SellerBean());
		A08_ShouMoneyAct cashier = launch(A08_ShouMoneyAct.class, intent);
		assertEquals("10.0折", text(cashier.getWindow().getDecorView(), R.id.dikou_tv));
		EditText amount = (EditText) cashier.findViewById(R.id.pay_num_edit);
		amount.setText("50");
		assertEquals("50.0", text(cashier.getWindow().getDecorView(), R.id.act_pay_num_tv));
		// A lone dot is no number. The amount to pay shows 0, and a submit is refused with the
		// amount prompt.
		amount.setText(".");
		assertEquals("0", text(cashier.getWindow().getDecorView(), R.id.act_pay_num_tv));
		cashier.findViewById(R.id.submite_btn).performClick();
		assertEquals("请输入您当前消费金额", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the next check see a new toast rather than the one just shown.
		ShadowToast.reset();
		amount.setText("");
		cashier.findViewById(R.id.submite_btn).performClick();
		assertEquals("请输入您当前消费金额", ShadowToast.getTextOfLatestToast());
		// Neither refusal may open the confirm dialog, so no dialog has been shown at all.
		assertNull(ShadowDialog.getLatestDialog());

		// Opened before the shop's data arrived: no rebate is known, so the amount is charged as typed.
		intent.removeExtra("SellerBean");
		// With no SellerBean extra, the cashier has no rebate to apply and charges the typed
		// amount.
		A08_ShouMoneyAct early = launch(A08_ShouMoneyAct.class, intent);
		((EditText) early.findViewById(R.id.pay_num_edit)).setText("50");
		assertEquals("50.0", text(early.getWindow().getDecorView(), R.id.act_pay_num_tv));
	}

	@Test
	public void myOrdersAreSplitByTabAndOpenAsAnOrder() {
		D18_MyOrderListAct orders = fromMyTab("13800000002", R.id.mydingdan_rl, D18_MyOrderListAct.class);
		ViewPager pager = (ViewPager) orders.findViewById(R.id.pager);
		// Expected row counts for tabs 0, 1 and 2.
		int[] counts = { 2, 1, 1 };
		ListView list = null;
		for (int tab = 0; tab < 3; tab++) {
			pager.setCurrentItem(tab);
			// l and count are fresh locals on each pass because a lambda can capture only
			// effectively final variables. The loop ends with list holding tab 2's list.
			ListView l = tabList(orders, tab);
			int count = counts[tab];
			waitUntil(() -> l.getAdapter().getCount() == count);
			list = l;
		}
		// Tab 2's single order is unverified, while tab 1 holds the used one.
		assertEquals("未验证", rowText(list, 0, R.id.status_tv));
		pager.setCurrentItem(1);
		ListView used = tabList(orders, 1);
		assertEquals("已验证", rowText(used, 0, R.id.status_tv));
		clickRow(used, 0);
		// Opening the used order shows the verified title, its number and the 16.0 paid.
		A10_OrderStatus order = follow(orders, A10_OrderStatus.class);
		assertEquals("订单状态（已验证）", text(order.getWindow().getDecorView(), R.id.common_header_text_title));
		assertEquals("250501000001", text(order.getWindow().getDecorView(), R.id.ordernum_tv));
		assertEquals("实际缴费:16.0", text(order.getWindow().getDecorView(), R.id.pmoney_tv));
	}

	/** A pull on an order tab ends when the server fails too, and a refresh once its order is used leaves the tab empty. */
	@Test
	public void anOrderTabsPullEndsOnAFailureAndARefreshShowsItsUsedOrderGone() {
		// Tab 2 starts with a single unverified order.
		D18_MyOrderListAct orders = fromMyTab("13800000002", R.id.mydingdan_rl, D18_MyOrderListAct.class);
		((ViewPager) orders.findViewById(R.id.pager)).setCurrentItem(2);
		ListView list = tabList(orders, 2);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		AbPullToRefreshView pull = (AbPullToRefreshView) list.getParent();
		// While the server answers 500, a pull up opens the footer and a pull down opens the
		// header. Each must close again once the failure comes back.
		AppServer.outage(500);
		drag(pull, -400);
		assertTrue(pull.getFooterView().getLayoutParams().height > 0);
		waitUntil(() -> pull.getFooterView().getLayoutParams().height == 0);
		drag(pull, 400);
		assertTrue(pull.getHeaderView().getLayoutParams().height > 0);
		waitUntil(() -> pull.getHeaderView().getLayoutParams().height == 0);

		// With the outage off, the seller 13800000001 signs in and uses order 250502000002 through
		// the seller endpoint.
		AppServer.outage(0);
		String seller = get("/api-user-doLogin?_json=1?username=13800000001&password=123456")
				.getJSONObject("list").getString("securityKey");
		get("/api-seller-userOrder?_json=1?securityKey=" + seller + "&order_num=250502000002");
		// A refresh now drops the used order from tab 2. The list is left empty, and the
		// no-content view in the pull view's parent becomes visible.
		drag(pull, 400);
		waitUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, ((View) pull.getParent()).findViewById(R.id.common_nocontent).getVisibility());
	}

	static ListView tabList(D18_MyOrderListAct orders, int tab) {
		// FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
		// id>:<position>. The wait covers both the fragment being added and its view being
		// created, since the pager builds pages only after setCurrentItem.
		waitUntil(() -> orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab) != null
				&& orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView() != null);
		return (ListView) orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab)
				.getView().findViewById(R.id.mListView);
	}
}
