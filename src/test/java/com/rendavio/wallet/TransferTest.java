/*
 * Sends money to a friend picked from the contacts list opened from the My tab, and confirms with
 * the pay password dialog. The first test checks both balances on the server afterwards. The
 * second makes the server fail and checks that the progress dialog shown during the transfer is
 * closed again.
 */
package com.rendavio.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

import com.rendavio.R;
import com.rendavio.activity.myhome.zhuanzhang.ZhuanzhangAct;
import com.rendavio.activity.myhome.zhuanzhang.ZhuanzhangStatusAct;
import com.rendavio.openim.ui.IM_CommonListAct_Txl;
import com.rendavio.widget.CustomProgressDialog;

/** A transfer to a friend picked from the friends list. */
public class TransferTest extends WalletJobs {

	@Test
	public void aTransferMovesMoneyFromOneBalanceToTheOther() {
		IM_CommonListAct_Txl friends = fromMyTab("13800000001", R.id.zhuanzhang_lin, IM_CommonListAct_Txl.class);
		ListView list = (ListView) friends.findViewById(R.id.mListView);
		// Two friends are listed once loaded; row 1 is the receiver.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("老主顾", rowText(list, 1, R.id.username_tv));
		clickRow(list, 1);
		ZhuanzhangAct transfer = follow(friends, ZhuanzhangAct.class);
		assertEquals("老主顾", text(transfer.getWindow().getDecorView(), R.id.username));

		// With no amount typed, confirming the password still ends in the amount prompt.
		transfer.findViewById(R.id.ok_btn).performClick();
		payPassword("123456");
		waitToast("请输入转账金额");
		((EditText) transfer.findViewById(R.id.money_et)).setText("20");
		transfer.findViewById(R.id.ok_btn).performClick();
		assertEquals("向 老主顾 转账", latestDialogText(R.id.username_tv));
		assertEquals("¥ 20", latestDialogText(R.id.money_tv));
		payPassword("123456");
		ZhuanzhangStatusAct done = waitFollow(transfer, ZhuanzhangStatusAct.class);
		assertEquals("¥ 20.0", text(done.getWindow().getDecorView(), R.id.money_num));
		// The sender's 500.0, as the wallet test reads it, less 20 is 480.0. The receiver is at
		// 120.0 in the cashier test and gains 20 to reach 140.0.
		assertEquals("480.0", me().getString("price"));
		assertEquals("140.0", user("13800000002").getString("price"));
	}

	/** A transfer the server fails to answer, or answers with no JSON, leaves the screen usable. */
	@Test
	public void aFailedTransferClosesItsProgress() throws Exception {
		IM_CommonListAct_Txl friends = fromMyTab("13800000001", R.id.zhuanzhang_lin, IM_CommonListAct_Txl.class);
		ListView list = (ListView) friends.findViewById(R.id.mListView);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		clickRow(list, 1);
		ZhuanzhangAct transfer = follow(friends, ZhuanzhangAct.class);
		((EditText) transfer.findViewById(R.id.money_et)).setText("20");
		// 500 is a server error and 200 an answer with no JSON.
		for (int code : new int[] { 500, 200 }) {
			transfer.findViewById(R.id.ok_btn).performClick();
			// The outage is set after the confirm click and before the password, so it is the
			// transfer request that fails.
			AppServer.outage(code);
			payPassword("123456");
			waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
			// Once every answer has been handled, the progress dialog must no longer be showing.
			answersDelivered();
			assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		}
	}
}
