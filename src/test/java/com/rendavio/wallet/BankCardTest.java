/*
 * Drives the bank card screens opened from the My tab's bank card entry, using pickBank and type
 * to fill a form before each submit. Each test follows the toasts and screens on the way. It then
 * reads the user back through me() to confirm the server kept the change. In the change test, the
 * change screen's result is handed back to the card screen by hand, and the card screen then shows
 * the new card.
 */
package com.rendavio.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.rendavio.R;
import com.rendavio.activity.myhome.BankActivity;
import com.rendavio.activity.myhome.bank.D16_AuthDeatilsAct;
import com.rendavio.activity.myhome.bank.D16_BankCardAct;
import com.rendavio.activity.myhome.bank.D16_BankCardChangeAct;
import com.rendavio.activity.myhome.bank.D16_RealnameAuthAct;

/** The bank card hub: real-name and card verification, its masked details, the bound card and changing it. */
public class BankCardTest extends WalletJobs {

	/** Opens the bank picker of the form and picks the bank at this row of the stand-in's list. */
	static void pickBank(Activity form, int row) {
		// The picker is a dialog, so its list is found through the latest dialog's window, not the
		// form. Its adapter is filled later, hence the wait before clicking. In these tests row 1
		// gives 工商银行 and row 2 gives 建设银行.
		form.findViewById(R.id.open_userbank_tv).performClick();
		ListView banks = (ListView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.mListView);
		waitUntil(() -> banks.getAdapter() != null);
		clickRow(banks, row);
	}

	/**
	 * Sets the whole text at once rather than typing it key by key.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void realNameAndCardAreVerifiedThenShownMasked() {
		// 13800000003 is not yet verified, so an empty submit stops at the first check, the real
		// name.
		BankActivity hub = fromMyTab("13800000003", R.id.bankcard_lin, BankActivity.class);
		D16_RealnameAuthAct form = tap(hub, R.id.shimingrenzheng_rl, D16_RealnameAuthAct.class);
		assertEquals("实名认证", text(form.getWindow().getDecorView(), R.id.common_header_text_title));
		form.findViewById(R.id.submit_btn).performClick();
		waitToast("请输入您的真实姓名");

		type(form, R.id.true_name_et, "王五");
		// With the rest filled, this ten-character ID is refused with the name-and-ID toast; the
		// eighteen-character one below is accepted.
		type(form, R.id.sfz_et, "3713021995");
		pickBank(form, 1);
		assertEquals("工商银行", text(form.getWindow().getDecorView(), R.id.open_userbank_tv));
		type(form, R.id.bankcard_et, "6222020020001111");
		type(form, R.id.bankcard_again_et, "6222020020001111");
		form.findViewById(R.id.submit_btn).performClick();
		waitToast("请填写正确的姓名和身份证号");
		type(form, R.id.sfz_et, "37130219950303111X");
		form.findViewById(R.id.submit_btn).performClick();
		waitToast("实名认证成功");
		D16_AuthDeatilsAct details = follow(form, D16_AuthDeatilsAct.class);
		// Masking keeps only the name's last character. The ID keeps its first and last four with
		// eight stars between (3713 + ******** + 111X). The card keeps its last four after twelve
		// stars.
		assertEquals("*五", text(details.getWindow().getDecorView(), R.id.name_tv));
		assertEquals("3713********111X", text(details.getWindow().getDecorView(), R.id.card_tv));
		assertEquals("************1111", text(details.getWindow().getDecorView(), R.id.bankcard_tv));
		assertEquals("工商银行", me().getString("bank_cate"));
	}

	@Test
	public void theBoundCardIsChangedForAnother() {
		// 13800000001 already has a bound card, shown as its bank and the card's last four digits.
		BankActivity hub = fromMyTab("13800000001", R.id.bankcard_lin, BankActivity.class);
		D16_BankCardAct card = tap(hub, R.id.bindbankcard_rl, D16_BankCardAct.class);
		assertEquals("中国银行", text(card.getWindow().getDecorView(), R.id.bankcate_tv));
		assertEquals("尾号:1234", text(card.getWindow().getDecorView(), R.id.bankcard_tv));

		card.findViewById(R.id.changeBankCard_btn).performClick();
		// The result request is read before follow, so the same intent can be passed to
		// receiveResult later. Robolectric does not deliver activity results by itself.
		Intent asked = shadowOf(card).peekNextStartedActivityForResult().intent;
		D16_BankCardChangeAct change = follow(card, D16_BankCardChangeAct.class);
		pickBank(change, 2);
		type(change, R.id.sfz_et, "371302199001011234");
		type(change, R.id.bankcard_et, "6227000030008888");
		// The confirmation differs in its last digit, so the first submit stops at the mismatch
		// toast.
		type(change, R.id.bankcard_again_et, "6227000030008880");
		change.findViewById(R.id.submite_btn).performClick();
		waitToast("两次卡号输入不一致，请重新输入");
		type(change, R.id.bankcard_again_et, "6227000030008888");
		change.findViewById(R.id.submite_btn).performClick();
		waitUntil(change::isFinishing);
		// Hands the finished change screen's result code and data to the card screen, which then
		// shows the new bank and the tail 8888.
		shadowOf(card).receiveResult(asked, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		assertEquals("建设银行", text(card.getWindow().getDecorView(), R.id.bankcate_tv));
		assertEquals("尾号:8888", text(card.getWindow().getDecorView(), R.id.bankcard_tv));
		assertEquals("6227000030008888", me().getString("bank_card"));
	}
}
