/*
 * Drives the community tab of MainActivity through its category drawer, its view pager pages and
 * the header's right button. It also checks that each list ends its load-more or pull-to-refresh
 * spinner under each AppServer.outage code. communityTab and page are the shared entry points: log
 * in, switch tabs and wait for the pager's adapter, then read a fragment's view by position.
 * NoticeTest and PostTest use them too.
 */
package com.rendavio.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;


import org.junit.Test;

import appserver.AppServer;

import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.hudong.E1_Activity_FabuList;
import com.rendavio.activity.hudong.E2_Activity_Fatie;
import com.rendavio.activity.hudong.E2_Activity_Fatie_video;
import com.rendavio.activity.hudong.E2_Activity_MSG;

/** The community tab: categories, the feeds, the videos page, the unread bar and the post button. */
public class CommunityTabTest extends CommunityBase {

	/**
	 * Waits for both the pager and its adapter, since page() reads the adapter straight away.
	 */
	static MainActivity communityTab(String mobile) {
		MainActivity main = login(mobile);
		main.findViewById(R.id.rb_company).performClick();
		waitUntil(() -> main.findViewById(R.id.pager) != null
				&& ((ViewPager) main.findViewById(R.id.pager)).getAdapter() != null);
		return main;
	}

	/**
	 * Returns the fragment's view for position i, which is null until the pager has built that
	 * page; callers that jump to a page wait for it to be non-null first.
	 */
	static View page(MainActivity main, int i) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	@Test
	public void categoriesFeedsAndThePostButton() {
		MainActivity main = communityTab("13800000001");
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		ListView drawer = (ListView) main.findViewById(R.id.listview_right);
		// 美食 is the fourth drawer row, and tapping it below lands the pager on index 3.
		assertEquals("推荐|同城|酷拍|美食|求职|情感|", shown(drawer));
		waitUntil(() -> shown(page(main, 0)).contains("蒙山小馆开业啦"));

		tapRow(drawer, "美食");
		assertEquals(3, pager.getCurrentItem());
		waitUntil(() -> page(main, 3) != null && shown(page(main, 3)).contains("今天的糁汤真不错"));
		assertFalse(shown(page(main, 3)).contains("蒙山小馆开业啦"));
		// The same header button opens the thread form on this page and, after the switch to page
		// 2, the video form.
		main.findViewById(R.id.common_header_text_right).performClick();
		follow(main, E2_Activity_Fatie.class);

		pager.setCurrentItem(2);
		View videos = page(main, 2);
		waitUntil(() -> shown(videos).contains("煎饼制作全过程"));
		// The default order puts 煎饼制作全过程 first; iv_hot must reverse the two, and iv_local must
		// keep both.
		assertTrue(shown(videos).indexOf("煎饼制作全过程") < shown(videos).indexOf("沂河边的日落"));
		videos.findViewById(R.id.iv_hot).performClick();
		waitUntil(() -> shown(videos).indexOf("沂河边的日落") >= 0
				&& shown(videos).indexOf("沂河边的日落") < shown(videos).indexOf("煎饼制作全过程"));
		videos.findViewById(R.id.iv_local).performClick();
		waitUntil(() -> shown(videos).contains("煎饼制作全过程") && shown(videos).contains("沂河边的日落"));
		main.findViewById(R.id.common_header_text_right).performClick();
		follow(main, E2_Activity_Fatie_video.class);

		assertTrue(shows(main, "1条新消息"));
		main.findViewById(R.id.ll_msg).performClick();
		follow(main, E2_Activity_MSG.class);
	}

	/** The footer below a list's rows. */
	static View footer(ListView list) {
		// Builds a fresh view for the adapter's last position, so the footer must be the final
		// item, and its state comes from the adapter rather than from the screen.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Taps "查看更多" below a list's rows. */
	static void loadMore(ListView list) {
		footer(list).findViewById(R.id.widget_xlv_footer_content).performClick();
	}

	static boolean loadingMore(ListView list) {
		return footer(list).findViewById(R.id.widget_xlv_footer_progress).getVisibility() == View.VISIBLE;
	}

	@Test
	public void feedsStopLoadingWhenTheServerFails() throws Exception {
		MainActivity main = communityTab("13800000001");
		ListView feed = (ListView) page(main, 0).findViewById(R.id.mListView);
		waitUntil(() -> shown(feed).contains("蒙山小馆开业啦"));
		// Each code passed to AppServer.outage gets its own load-more tap; after answered() the
		// footer's progress view must no longer be visible.
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			loadMore(feed);
			answered();
			assertFalse(loadingMore(feed));
		}

		AppServer.outage(0);
		tapRow((ListView) main.findViewById(R.id.listview_right), "美食");
		waitUntil(() -> page(main, 3) != null && shown(page(main, 3)).contains("今天的糁汤真不错"));
		ListView board = (ListView) page(main, 3).findViewById(R.id.mListView);
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			loadMore(board);
			answered();
			assertFalse(loadingMore(board));
		}

		AppServer.outage(0);
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		waitUntil(() -> shown(page(main, 2)).contains("煎饼制作全过程"));
		ViewGroup pull = (ViewGroup) page(main, 2).findViewById(R.id.mPullRefreshView);
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			// This page has no footer, so the check is on the first child's height: above 0 while
			// refreshing, and back to 0 once the answer arrives.
			drag(pull, 600);
			assertTrue(pull.getChildAt(0).getLayoutParams().height > 0);
			answered();
			assertEquals(0, pull.getChildAt(0).getLayoutParams().height);
		}

		AppServer.outage(0);
		// The poster's own list is opened directly rather than through the tab.
		E1_Activity_FabuList circle = launch(E1_Activity_FabuList.class);
		ListView mine = (ListView) circle.findViewById(R.id.mListView);
		waitUntil(() -> shown(mine).contains("今天的糁汤真不错"));
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			loadMore(mine);
			answered();
			assertFalse(loadingMore(mine));
		}
	}
}
