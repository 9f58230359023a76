/*
 * Covers the contacts screen, the add-friend screen's search box and hot tags, following from a
 * result row, and the personal page's follow, fan and friend lists. search fills the box in the
 * list header and fires the search action. The second test pages down, then checks that a new
 * search or follow starts again from page one, and that failed pulls end under each
 * AppServer.outage code.
 */
package com.rendavio.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.openim.ui.IM_CommonListAct;
import com.rendavio.openim.ui.IM_CommonListAct_Txl;
import com.rendavio.openim.ui.PersonalHomePageAct;
import com.rendavio.widget.XCFlowLayout;

import appserver.AppServer;

/** Contacts, friend search with its hot tags, following from a row, and the follow lists. */
public class PeopleTest extends CommunityBase {

	/**
	 * top is the list's header view, which holds the search box and the hot-tag flow.
	 */
	static void search(View top, String words) {
		EditText box = (EditText) top.findViewById(R.id.search_et);
		box.setText(words);
		// the user taps into the box before searching
		shadowOf((Activity) box.getContext()).setCurrentFocus(box);
		// Calls onEditorAction directly with the search action instead of pressing a key.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void contactsSearchFollowFromARowAndTheLists() {
		MainActivity main = login("13800000001");
		main.findViewById(R.id.rb_search).performClick();
		main.findViewById(R.id.common_header_text_right).performClick();
		IM_CommonListAct_Txl contacts = follow(main, IM_CommonListAct_Txl.class);
		waitUntil(() -> shows(contacts, "老主顾"));
		assertFalse(shows(contacts, "小白"));

		contacts.findViewById(R.id.common_header_text_right).performClick();
		IM_CommonListAct add = follow(contacts, IM_CommonListAct.class);
		ListView rows = (ListView) add.findViewById(R.id.mListView);
		// Position 0 is the header; the search box and tag flow found in this one view are used
		// for the rest of the test.
		View top = rows.getAdapter().getView(0, null, rows);
		XCFlowLayout tags = (XCFlowLayout) top.findViewById(R.id.mflow);
		waitUntil(() -> tags.getChildCount() > 0);
		// The hot-tag count is kept so the check below can show that following someone leaves the
		// tags unchanged.
		int hot = tags.getChildCount();
		search(top, "没有这个人");
		waitUntil(() -> shows(add, "暂无内容"));

		search(top, "13800000005");
		waitUntil(() -> rows(rows).contains("小白"));
		assertFalse(rows(rows).contains("老主顾"));
		tap(rows, "关注");
		waitToast("关注成功");
		// Following 小白 brings 赵六 into the rows and marks 小白's row as followed.
		waitUntil(() -> rows(rows).contains("赵六"));
		assertTrue(shown(rows.getAdapter().getView(rowOf(rows, "小白"), null, rows)).contains("已关注"));
		assertEquals(hot, tags.getChildCount());
		tap(tags, "李四");
		waitUntil(() -> rows(rows).contains("老主顾") && !rows(rows).contains("赵六"));
		search(top, "4");
		waitUntil(() -> rows(rows).contains("赵六") && !rows(rows).contains("老主顾"));

		main.findViewById(R.id.rb_own).performClick();
		waitUntil(() -> main.findViewById(R.id.persion_page_rela) != null);
		main.findViewById(R.id.persion_page_rela).performClick();
		PersonalHomePageAct me = follow(main, PersonalHomePageAct.class);
		waitUntil(() -> shows(me, "酷得ID：1"));
		// The count is 2: 小白 from the search above and 老主顾, both of which the follows list must
		// show.
		assertEquals("2", text(me.getWindow().getDecorView(), R.id.guanzhu_num_tv));
		me.findViewById(R.id.guanzhu_lin).performClick();
		IM_CommonListAct follows = follow(me, IM_CommonListAct.class);
		waitUntil(() -> shows(follows, "小白") && shows(follows, "老主顾"));
		me.findViewById(R.id.fensi_lin).performClick();
		IM_CommonListAct fans = follow(me, IM_CommonListAct.class);
		waitUntil(() -> shows(fans, "老主顾"));
		assertFalse(shows(fans, "小白"));
		me.findViewById(R.id.haoyou_lin).performClick();
		IM_CommonListAct friends = follow(me, IM_CommonListAct.class);
		waitUntil(() -> shows(friends, "老主顾"));
		assertTrue(shows(friends, "互相关注"));
	}

	/** The text of the rows that the list has drawn on screen. */
	static String drawn(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			b.append(shown(list.getChildAt(i)));
		return b.toString();
	}

	@Test
	public void afterALaterPageSearchesAndFollowsStartFromTheFirst() {
		MainActivity main = login("13800000001");
		main.findViewById(R.id.rb_search).performClick();
		main.findViewById(R.id.common_header_text_right).performClick();
		IM_CommonListAct_Txl contacts = follow(main, IM_CommonListAct_Txl.class);
		ListView list = (ListView) contacts.findViewById(R.id.mListView);
		ViewGroup pull = (ViewGroup) contacts.findViewById(R.id.mPullRefreshView);
		waitUntil(() -> shows(contacts, "老主顾"));
		// The relation button is tapped while AppServer.outage(200) is set, and the outage is
		// cleared before paging.
		AppServer.outage(200);
		list.getAdapter().getView(rowOf(list, "老主顾"), null, list).findViewById(R.id.relation_iv).performClick();
		answered();
		AppServer.outage(0);
		View top = list.getAdapter().getView(0, null, list);
		// A negative drag pulls the list up for its next page; the search after it must still find
		// 老主顾, who was shown on the first load.
		drag(pull, -600);
		answered();
		search(top, "老主顾");
		answered();
		assertTrue(rows(list).contains("老主顾"));
		search(top, "没有这个人");
		answered();
		// After a search with no match, no row still laid out on screen may show 老主顾.
		assertFalse(drawn(list).contains("老主顾"));
		AppServer.outage(500);
		failedPullsEnd(pull);
		AppServer.outage(200);
		failedPullsEnd(pull);
		AppServer.outage(0);

		contacts.findViewById(R.id.common_header_text_right).performClick();
		IM_CommonListAct add = follow(contacts, IM_CommonListAct.class);
		ListView rows = (ListView) add.findViewById(R.id.mListView);
		ViewGroup addPull = (ViewGroup) add.findViewById(R.id.mPullRefreshView);
		waitUntil(() -> rows(rows).contains("小白"));
		// Scrolls far past any list length so the list rests on its last row before it is pulled
		// up for the next page.
		rows.scrollListBy(100000);
		drag(addPull, -600);
		answered();
		tap(rows, "关注");
		waitToast("关注成功");
		answered();
		assertTrue(rows(rows).contains("已关注"));
		rows.scrollListBy(100000);
		drag(addPull, -600);
		answered();
		search(rows.getAdapter().getView(0, null, rows), "小白");
		answered();
		assertTrue(rows(rows).contains("小白"));
		AppServer.outage(500);
		failedPullsEnd(addPull);
		AppServer.outage(200);
		failedPullsEnd(addPull);
		rows.getAdapter().getView(rowOf(rows, "小白"), null, rows).findViewById(R.id.relation_iv).performClick();
		answered();
	}
}
