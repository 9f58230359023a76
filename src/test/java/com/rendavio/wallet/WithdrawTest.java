/*
 * Withdraws from the balance to the bound card, checking the minimum, the fee, the pay password
 * and the balance left on the server. It then checks the history list and one withdrawal's
 * details. The second test pulls the history's refresh header and footer through server errors,
 * answers with no JSON and an unknown session. Every pull has to close again.
 */
package com.rendavio.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

import com.rendavio.R;
import com.rendavio.activity.myhome.MyJifenAct;
import com.rendavio.activity.myhome.bank.D19_GetMoneyAct;
import com.rendavio.activity.myhome.bank.D19_GetMoneyDetails;
import com.rendavio.activity.myhome.bank.D19_GetMoneyListAct;
import com.rendavio.base.OkitApplication;

/** Withdrawing to the bound card, the month's withdrawals and one withdrawal's progress. */
public class WithdrawTest extends WalletJobs {

	@Test
	public void aWithdrawalTakesAmountAndFeeThenShowsInTheHistory() {
		D19_GetMoneyAct withdraw = tap(fromMyTab("13800000001", R.id.yue_lin, MyJifenAct.class), R.id.tixian_rl,
				D19_GetMoneyAct.class);
		// The bound card shows by its last four digits.
		assertEquals("尾号:1234", text(withdraw.getWindow().getDecorView(), R.id.bankcard_tv));
		EditText amount = (EditText) withdraw.findViewById(R.id.getmoney_et);
		amount.setText("50");
		withdraw.findViewById(R.id.submite_btn).performClick();
		// 50 is under the minimum, so only the toast appears and nothing is asked.
		waitToast("提现金额需大于100元!");

		amount.setText("150");
		withdraw.findViewById(R.id.submite_btn).performClick();
		// The fee on 150 is 2.2, so 152.2 is to be paid in all.
		assertEquals("本次提现150元，将扣除手续费2.2元,共需支付152.2元,请确认！", latestDialogText(R.id.widget_alert_message));
		tapInDialog("确认");
		payPassword("000000");
		waitToast("支付密码错误");
		// A wrong password leaves the balance untouched.
		assertEquals("500.0", me().getString("price"));

		withdraw.findViewById(R.id.submite_btn).performClick();
		tapInDialog("确认");
		payPassword("123456");
		waitToast("提现申请已提交");
		assertEquals("", amount.getText().toString());
		// On success the amount field is cleared, and the balance is 500.0 − 152.2 = 347.8.
		assertEquals("347.8", me().getString("price"));

		D19_GetMoneyListAct history = tap(withdraw, R.id.common_header_text_right, D19_GetMoneyListAct.class);
		ListView list = (ListView) history.findViewById(R.id.mListView);
		// Row 0 is this month's header with the total 150, and row 1 the withdrawal. Its details
		// show the amount, the masked name and the card with its middle eight digits starred.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), rowText(list, 0, R.id.textView4));
		assertEquals("150", rowText(list, 0, R.id.count_money));
		clickRow(list, 1);
		D19_GetMoneyDetails details = follow(history, D19_GetMoneyDetails.class);
		waitUntil(() -> text(details.getWindow().getDecorView(), R.id.cash_money_tv).length() > 0);
		assertEquals("150", text(details.getWindow().getDecorView(), R.id.cash_money_tv));
		assertEquals("*三", text(details.getWindow().getDecorView(), R.id.name_tv));
		assertEquals("6217********1234", text(details.getWindow().getDecorView(), R.id.card_tv));
	}

	/**
	 * Pulls on the history while the server fails, answers with no JSON or no longer knows the
	 * session: each pull finishes.
	 */
	@Test
	public void theHistorysPullsFinishWhenTheServerFails() throws Exception {
		D19_GetMoneyListAct history = tap(tap(fromMyTab("13800000001", R.id.yue_lin, MyJifenAct.class), R.id.tixian_rl,
				D19_GetMoneyAct.class), R.id.common_header_text_right, D19_GetMoneyListAct.class);
		// Lets the first load finish, so each pull starts from a settled list.
		answersDelivered();
		ViewGroup pull = (ViewGroup) history.findViewById(R.id.mPullRefreshView);
		// The header and footer are the pull view's first and last children. Their height is above
		// zero while open and zero once closed.
		View header = pull.getChildAt(0), footer = pull.getChildAt(pull.getChildCount() - 1);
		for (int code : new int[] { 200, 500 }) {
			// 200 gives an answer with no JSON and 500 a server error. A pull down and a pull up
			// must each close, and the progress dialog too.
			AppServer.outage(code);
			drag(pull, 600);
			assertTrue(header.getLayoutParams().height > 0);
			answersDelivered();
			assertEquals(0, header.getLayoutParams().height);
			assertTrue(!ShadowDialog.getLatestDialog().isShowing());
			drag(pull, -600);
			assertTrue(footer.getLayoutParams().height > 0);
			answersDelivered();
			assertEquals(0, footer.getLayoutParams().height);
		}
		// After the reset the server answers again, but it no longer knows the session with this
		// security key. Both pulls must still close.
		AppServer.reset();
		OkitApplication.securityKey = "expired";
		drag(pull, 600);
		answersDelivered();
		assertEquals(0, header.getLayoutParams().height);
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		drag(pull, -600);
		answersDelivered();
		assertEquals(0, footer.getLayoutParams().height);
	}
}
