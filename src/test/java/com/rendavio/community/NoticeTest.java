/*
 * Opens the notice list from the community tab's unread bar, follows a notice to its thread and
 * the thread's author, then deletes the notice and confirms that the server no longer returns it.
 * A second test repeats load-more and delete under each AppServer.outage code and expects the row
 * to stay.
 */
package com.rendavio.community;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

import appserver.AppServer;

import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.hudong.E2_Activity_Details;
import com.rendavio.activity.hudong.E2_Activity_MSG;
import com.rendavio.openim.ui.PersonalHomePageAct;
import com.rendavio.util.UrlUtils;

/** The notices: the unread bar opens them, a notice opens its thread, a swipe deletes it. */
public class NoticeTest extends CommunityBase {

	@Test
	public void openTheThreadOfANoticeThenDeleteIt() {
		MainActivity main = CommunityTabTest.communityTab("13800000002");
		waitUntil(() -> shows(main, "1条新消息"));
		main.findViewById(R.id.ll_msg).performClick();
		E2_Activity_MSG notices = follow(main, E2_Activity_MSG.class);
		ListView rows = (ListView) notices.findViewById(R.id.mListView);
		waitUntil(() -> shown(rows).contains("欢迎欢迎"));

		tapRow(rows, "欢迎欢迎");
		E2_Activity_Details thread = follow(notices, E2_Activity_Details.class);
		waitUntil(() -> shows(thread, "蒙山小馆开业啦"));
		thread.findViewById(R.id.iv_head).performClick();
		PersonalHomePageAct author = follow(thread, PersonalHomePageAct.class);
		waitUntil(() -> shows(author, "酷得ID：1"));

		// A freshly built row's second child holds the delete control, which is reached by
		// clicking its first child instead of swiping.
		ViewGroup row = (ViewGroup) rows.getAdapter().getView(rowOf(rows, "欢迎欢迎"), null, rows);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		waitUntil(() -> !shown(rows).contains("欢迎欢迎"));
		// Asking the server's notice list directly shows that the delete reached the server and
		// not only the adapter.
		assertFalse(ask(UrlUtils.getNoticeList(1, key())).contains("欢迎欢迎"));
	}

	@Test
	public void noticesStopLoadingWhenTheServerFails() throws Exception {
		login("13800000002");
		E2_Activity_MSG notices = launch(E2_Activity_MSG.class);
		ListView rows = (ListView) notices.findViewById(R.id.mListView);
		waitUntil(() -> shown(rows).contains("欢迎欢迎"));
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			CommunityTabTest.loadMore(rows);
			answered();
			assertFalse(CommunityTabTest.loadingMore(rows));
			ViewGroup row = (ViewGroup) rows.getAdapter().getView(rowOf(rows, "欢迎欢迎"), null, rows);
			((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
			answered();
			// A failed delete must close its loading dialog and leave the row in place.
			assertFalse(ThreadTest.loadingDialog());
			assertTrue(shown(rows).contains("欢迎欢迎"));
		}
	}
}
