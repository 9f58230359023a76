/*
 * Tests a forum thread's detail screen, E2_Activity_Details, with AppServer.outage making chosen
 * steps fail or return non-JSON. It covers comment paging and sorting, comments and replies,
 * deleting a comment, likes, tips, sharing, the author's page and deletion by the author. The
 * helpers open a thread from the community tab or build it from a tid, and tap a comment row's
 * hidden delete item. They also report whether a progress dialog or pull spinner is showing, which
 * the tests use to check that failed requests end their loading state.
 */
package com.rendavio.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.SuccessActivity;
import com.rendavio.activity.hudong.E2_Activity_Details;
import com.rendavio.activity.hudong.E3_Activity_DaShangList;
import com.rendavio.activity.hudong.E3_Activity_ZanList;
import com.rendavio.openim.ui.PersonalHomePageAct;
import com.rendavio.util.UrlUtils;
import com.rendavio.widget.CustomProgressDialog;

/** A thread: comments, replies, likes, tips, sharing, the author, and deleting. */
public class ThreadTest extends CommunityBase {

	/**
	 * Waits for the text on the community tab's first page, taps that row and returns the details
	 * screen once its tip line ("人打赏") shows.
	 */
	static E2_Activity_Details openThread(MainActivity main, String text) {
		waitUntil(() -> shown(CommunityTabTest.page(main, 0)).contains(text));
		tapRow((ListView) CommunityTabTest.page(main, 0).findViewById(R.id.mListView), text);
		E2_Activity_Details details = follow(main, E2_Activity_Details.class);
		waitUntil(() -> shows(details, "人打赏"));
		// The comments and likes come in answers of their own, each laying the screen out anew; with
		// no status bar (Robolectric's window) the screen's keyboard listener closes an open comment
		// box on such a layout, so the thread is open once all its answers are in.
		answered();
		return details;
	}

	/** Taps the delete item behind a comment row, as a swipe to the left shows it. */
	static void swipeDelete(ListView list, String text) {
		// Builds a row view from the adapter instead of using an on-screen child; its second child
		// holds the delete item as its first child, so no swipe gesture is needed, and a change to
		// the row layout breaks this index path.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(rowOf(list, text), null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
	}

	/**
	 * True when any CustomProgressDialog among the dialogs shown so far is still showing.
	 */
	static boolean loadingDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof CustomProgressDialog && d.isShowing())
				return true;
		return false;
	}

	/** Whether the list's pull-to-refresh header shows its spinner. */
	static boolean refreshing(ListView list) {
		// Adapter position 0 is the pull header; building it through getView and reading its
		// progress view's visibility tells whether the spinner shows.
		return list.getAdapter().getView(0, null, list).findViewById(R.id.widget_xlv_header_progress)
				.getVisibility() == View.VISIBLE;
	}

	/**
	 * Builds and sets up the details screen straight from a thread id, without going through the
	 * community tab.
	 */
	static ActivityController<E2_Activity_Details> details(String tid) {
		return Robolectric.buildActivity(E2_Activity_Details.class,
				new Intent(app(), E2_Activity_Details.class).putExtra("tid", tid)).setup();
	}

	@Test
	public void commentPagesAfterAFailureAndASortWhileTheServerFailsNowAndThen() throws Exception {
		login("13800000005");
		// Eleven comments c1…c11 and eleven tips on thread 1 are added through the API first, so
		// the comment and tip lists each need more than one page; the tip list later has to reach
		// 11 rows.
		for (int i = 1; i <= 11; i++)
			ask(UrlUtils.postBack_Tie() + "&tid=1&content=c" + i + "&securityKey=" + key());
		for (int i = 1; i <= 11; i++)
			ask(UrlUtils.Get_Reward("1", "1", "1", key()));
		E2_Activity_Details details = details("1").get();
		ListView comments = (ListView) details.findViewById(R.id.mListView);
		// The first page holds c11, the newest, and leaves the older 一定去！ for a later page.
		waitUntil(() -> rows(comments).contains("c11"));
		assertFalse(rows(comments).contains("一定去！"));
		// Loading more with a failed answer, then a non-JSON one, must each end the load-more
		// state.
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			CommunityTabTest.loadMore(comments);
			answered();
			assertFalse(CommunityTabTest.loadingMore(comments));
		}
		AppServer.outage(0);
		CommunityTabTest.loadMore(comments);
		answered();
		assertTrue(rows(comments).contains("一定去！"));
		// Switching the sort with tv_news must leave the loaded comment in the list.
		details.findViewById(R.id.tv_news).performClick();
		answered();
		assertTrue(rows(comments).contains("一定去！"));

		// Opening and destroying a second details screen for thread 6 must leave this screen's
		// rows as they were.
		ActivityController<E2_Activity_Details> other = details("6");
		waitUntil(() -> shows(other.get(), "评论送红包"));
		answered();
		other.pause().stop().destroy();
		assertTrue(rows(comments).contains("一定去！"));

		// With each bad answer: comment, delete and like. None may leave a progress dialog up, and
		// the comment stays listed because the server never confirmed its deletion.
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			details.findViewById(R.id.ll_pinglun).performClick();
			((EditText) popup(details).findViewById(R.id.et_content)).setText("几点开门？");
			popup(details).findViewById(R.id.btn_ok).performClick();
			answered();
			assertFalse(loadingDialog());
			swipeDelete(comments, "一定去！");
			details.findViewById(R.id.ll_zan).performClick();
			answered();
			assertFalse(loadingDialog());
			assertTrue(rows(comments).contains("一定去！"));
		}

		AppServer.outage(0);
		details.findViewById(R.id.tv_dashanglist).performClick();
		E3_Activity_DaShangList tips = follow(details, E3_Activity_DaShangList.class);
		ListView tipRows = (ListView) tips.findViewById(R.id.mListView);
		answered();
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			CommunityTabTest.loadMore(tipRows);
			answered();
			assertFalse(CommunityTabTest.loadingMore(tipRows));
		}
		AppServer.outage(0);
		// Scrolling to row 5 and idling puts the first visible position above 0. After the last
		// page arrives, the count minus header and footer must be 11. The first visible row must
		// be unchanged, so loading more does not jump back to the top.
		tipRows.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		int first = tipRows.getFirstVisiblePosition();
		assertTrue(first > 0);
		CommunityTabTest.loadMore(tipRows);
		answered();
		assertEquals(11, tipRows.getAdapter().getCount() - tipRows.getHeaderViewsCount() - tipRows.getFooterViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(first, tipRows.getFirstVisiblePosition());

		((GridView) details.findViewById(R.id.gv_zan)).performItemClick(null, 0, 0);
		// Item 0 of the like avatars opens the likers list; a pull down with a failing server
		// shows the header spinner, which must hide once the failure is answered.
		E3_Activity_ZanList likers = follow(details, E3_Activity_ZanList.class);
		ListView likerRows = (ListView) likers.findViewById(R.id.mListView);
		waitUntil(() -> shows(likers, "李四"));
		AppServer.outage(500);
		drag(likerRows, 600);
		assertTrue(refreshing(likerRows));
		answered();
		assertFalse(refreshing(likerRows));
	}

	@Test
	public void visitorCommentsLikesTipsSharesAndSeesTheAuthor() {
		MainActivity main = CommunityTabTest.communityTab("13800000005");
		E2_Activity_Details details = openThread(main, "蒙山小馆开业啦");
		ListView comments = (ListView) details.findViewById(R.id.mListView);
		waitUntil(() -> shown(comments).contains("一定去"));
		// By default 欢迎欢迎 comes before 一定去; tv_news switches to 最热↑ and the order reverses.
		assertTrue(shown(comments).indexOf("欢迎欢迎") < shown(comments).indexOf("一定去"));
		details.findViewById(R.id.tv_news).performClick();
		waitUntil(() -> shows(details, "最热↑") && shown(comments).contains("欢迎欢迎"));
		assertTrue(shown(comments).indexOf("一定去") < shown(comments).indexOf("欢迎欢迎"));

		comments.performItemClick(comments.getChildAt(0), 1, 0);
		tapRow(comments, "欢迎欢迎");
		// Replying to 欢迎欢迎 posts 几点开门？, shown as a reply to its author, 张三.
		View pop = popup(details);
		((EditText) pop.findViewById(R.id.et_content)).setText("几点开门？");
		pop.findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> shown(comments).contains("几点开门？"));
		assertEquals("评论成功", toast());
		assertTrue(shown(comments).contains("回复 张三"));
		details.findViewById(R.id.ll_pinglun).performClick();
		((EditText) popup(details).findViewById(R.id.et_content)).setText("好的");
		popup(details).findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> shown(comments).contains("好的"));
		// A comment from the bottom bar is plain: no "回复 …：" prefix, which the missing "：好的"
		// shows.
		assertFalse(shown(comments).contains("：好的"));
		// The visitor deletes their own reply, and it leaves the list.
		swipeDelete(comments, "几点开门？");
		waitUntil(() -> !shown(comments).contains("几点开门？"));

		details.findViewById(R.id.ll_zan).performClick();
		waitToast("点赞成功");
		// The like takes the count to 2.
		assertEquals("2", text(details.getWindow().getDecorView(), R.id.tv_zan));

		details.findViewById(R.id.ll_dashang).performClick();
		View tip = popup(details);
		// An empty amount is refused; 1.5 needs the confirm dialog before the tip is sent.
		tip.findViewById(R.id.dashang_btn_ok).performClick();
		assertEquals("请输入打赏金额", toast());
		((EditText) tip.findViewById(R.id.dashang_et_num)).setText("1.5");
		tip.findViewById(R.id.dashang_btn_ok).performClick();
		tap(dialog(), "确认");
		waitToast("打赏成功");
		details.findViewById(R.id.tv_dashanglist).performClick();
		E3_Activity_DaShangList tips = follow(details, E3_Activity_DaShangList.class);
		// The tip list names the tipper 小白 with ¥ 1.5.
		waitUntil(() -> shows(tips, "小白|"));
		assertTrue(shows(tips, "¥ 1.5"));

		((GridView) details.findViewById(R.id.gv_zan)).performItemClick(null, 1, 0);
		// The second like avatar opens the likers list, which lists both 小白 and 李四.
		E3_Activity_ZanList likers = follow(details, E3_Activity_ZanList.class);
		waitUntil(() -> shows(likers, "小白"));
		assertTrue(shows(likers, "李四"));

		details.findViewById(R.id.ll_share).performClick();
		waitToast("分享成功");
		// The author's avatar opens the author's page, ID 1.
		details.findViewById(R.id.iv_head).performClick();
		PersonalHomePageAct author = follow(details, PersonalHomePageAct.class);
		waitUntil(() -> shows(author, "酷得ID：1"));

		// Commenting on 评论送红包 brings up a prize popup with a 30% chance and 0.5 money.
		E2_Activity_Details packet = openThread(main, "评论送红包");
		packet.findViewById(R.id.ll_pinglun).performClick();
		View pop2 = popup(packet);
		((EditText) pop2.findViewById(R.id.et_content)).setText("抢！");
		pop2.findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> shown(popup(packet)).contains("您的获奖概率：30%"));
		assertEquals("0.5", text(popup(packet), R.id.tv_money));
	}

	@Test
	public void authorDeletesTheThread() throws Exception {
		// 13800000001 is the author of 评论送红包, so the header offers 删除.
		MainActivity main = CommunityTabTest.communityTab("13800000001");
		E2_Activity_Details own = openThread(main, "评论送红包");
		waitUntil(() -> shows(own, "删除"));
		// A delete with a failed answer, then a non-JSON one, must each close the progress dialog
		// and keep the screen.
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			own.findViewById(R.id.common_header_text_right).performClick();
			tap(dialog(), "确认");
			answered();
			assertFalse(loadingDialog());
		}
		AppServer.outage(0);
		own.findViewById(R.id.common_header_text_right).performClick();
		tap(dialog(), "确认");
		waitUntil(() -> own.isFinishing());
		follow(own, SuccessActivity.class);
		backToMain();
		waitUntil(() -> shown(CommunityTabTest.page(main, 0)).contains("蒙山小馆开业啦")
				&& !shown(CommunityTabTest.page(main, 0)).contains("评论送红包"));
		// Thread 6 is the one deleted; its server record must no longer carry status 1.
		assertFalse(ask(UrlUtils.getBBSOne("6", key())).contains("\"status\":1"));
	}
}
