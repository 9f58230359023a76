/*
 * Walks the wallet screen of the My tab: its balance, the rules page and a recharge. The recharge
 * counts only once the server marks it paid. Also covers the monthly ledger with its paging and
 * month picker, and the real-name gate in front of withdrawing.
 */
package com.rendavio.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import appserver.AppServer;

import com.rendavio.R;
import com.rendavio.activity.main.WebActivity;
import com.rendavio.activity.myhome.D20_JifenDeatilsAct;
import com.rendavio.activity.myhome.MyJifenAct;
import com.rendavio.activity.myhome.PayActivity;
import com.rendavio.activity.myhome.bank.D16_RealnameAuthAct;

/** The wallet: balance, rules, recharge through billing, the monthly ledger, the withdrawal gate. */
public class WalletTest extends WalletJobs {

	@Test
	public void rechargeWaitsForBillingThenTheBalanceAndTheLedgerShowIt() {
		MyJifenAct wallet = fromMyTab("13800000001", R.id.yue_lin, MyJifenAct.class);
		assertEquals("¥ 500.0", text(wallet.getWindow().getDecorView(), R.id.jifen_tv));
		// The header's right button opens the rules as a web page named 规则.
		assertEquals("规则", tap(wallet, R.id.common_header_text_right, WebActivity.class).getIntent().getStringExtra("name"));

		PayActivity pay = tap(wallet, R.id.chongzhi_rl, PayActivity.class);
		pay.findViewById(R.id.pay_submit_tv).performClick();
		waitToast("请输入充值金额");
		((EditText) pay.findViewById(R.id.pay_money_et)).setText("50");
		pay.findViewById(R.id.pay_submit_tv).performClick();
		// The recharge stays unpaid on screen, and the balance is still 500.0 until setPaid is
		// called.
		waitUntil(() -> "订单未支付".equals(text(pay.getWindow().getDecorView(), R.id.pay_result_tv)));
		assertEquals("500.0", me().getString("price"));
		// The order number is P, then today's date as yyMMdd, then 000001. setPaid returns true
		// once it finds that order, and the balance becomes 500 + 50 = 550.0.
		assertTrue(AppServer.setPaid("P" + new SimpleDateFormat("yyMMdd").format(new Date()) + "000001"));
		assertEquals("550.0", me().getString("price"));

		D20_JifenDeatilsAct ledger = tap(wallet, R.id.jifen_rl, D20_JifenDeatilsAct.class);
		ListView list = (ListView) ledger.findViewById(R.id.mListView);
		// Row 0 is the month's header with its total 50.0, and row 1 the recharge itself. A
		// further page load finds nothing more.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("充值", rowText(list, 1, R.id.descrip_tv));
		assertEquals("+50.0", rowText(list, 1, R.id.affect_tv));
		assertEquals("50.0", rowText(list, 0, R.id.zeng_count));
		ledger.onFooterLoad(null);
		waitToast("没有更多数据了~");

		ledger.findViewById(R.id.chooise_date_lin).performClick();
		Calendar last = Calendar.getInstance();
		// Calendar.add carries into the year, so in January this gives December of the year
		// before. MONTH is zero-based, hence the +1 for the picker.
		last.add(Calendar.MONTH, -1);
		pickMonth(last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1);
		// The past month has only its header row, and the ledger shows its empty text.
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(new SimpleDateFormat("yyyy-MM").format(last.getTime()), rowText(list, 0, R.id.textView4));
		assertEquals("暂无积分明细", text(ledger.getWindow().getDecorView(), R.id.common_tv_nocontent));
	}

	@Test
	public void withdrawingAsksForRealNameFirst() {
		// 13800000003 has a zero balance and no real-name check, so withdrawing opens the
		// real-name form first.
		MyJifenAct wallet = fromMyTab("13800000003", R.id.yue_lin, MyJifenAct.class);
		assertEquals("¥ 0.0", text(wallet.getWindow().getDecorView(), R.id.jifen_tv));
		assertEquals("实名认证", tap(wallet, R.id.tixian_rl, D16_RealnameAuthAct.class).getIntent().getStringExtra("title"));
	}
}
