/*
 * Tests video screens. It opens a video from the community tab's third page, then comments with
 * the prize popup, likes, tips, follows the author and shares. It also checks the my-videos screen
 * with its own and followed tabs, and deleting one's own video. Failing and non-JSON answers are
 * checked for leaving the grids filled and the details screen usable. find walks a window's view
 * tree to reach the video player.
 */
package com.rendavio.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.ab.view.pullview.AbPullToRefreshView;
import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.SuccessActivity;
import com.rendavio.activity.videos.E2_Activity_MyVideos;
import com.rendavio.activity.videos.E3_Activity_VideosDetails;
import com.rendavio.activity.videos.E3_Fragment_MyVideos;

import appserver.AppServer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/** A video: playing, commenting, liking, tipping, following its author, sharing; my videos and deleting one. */
public class VideoTest extends CommunityBase {

	/**
	 * Depth-first, pre-order: returns the root when it is an instance, otherwise the first match
	 * among the children in order, or null when nothing matches.
	 */
	static <T extends View> T find(View root, Class<T> cls) {
		if (cls.isInstance(root))
			return cls.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), cls);
				if (v != null)
					return v;
			}
		return null;
	}

	@Test
	public void watchCommentLikeTipFollowAndShare() {
		MainActivity main = CommunityTabTest.communityTab("13800000004");
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		// Page 2 of the community pager holds the video grid.
		View videos = CommunityTabTest.page(main, 2);
		waitUntil(() -> shown(videos).contains("沂河边的日落"));
		tapRow((GridView) videos.findViewById(R.id.listview), "沂河边的日落");
		E3_Activity_VideosDetails video = follow(main, E3_Activity_VideosDetails.class);
		waitUntil(() -> shows(video, "次播放") && shows(video, "好美"));
		// Once the details load, the player's start button is hidden.
		assertEquals(View.GONE, find(video.getWindow().getDecorView(), JCVideoPlayer.class).ivStart.getVisibility());
		assertTrue(shows(video, "小白|"));

		video.findViewById(R.id.ll_pinglun).performClick();
		View pop = popup(video);
		((EditText) pop.findViewById(R.id.et_content)).setText("拍得真好");
		pop.findViewById(R.id.btn_ok).performClick();
		// The comment brings a prize popup with a 50% chance and 1.0 money; the comment then shows
		// on the screen.
		waitUntil(() -> shown(popup(video)).contains("您的获奖概率：50%"));
		assertEquals("1.0", text(popup(video), R.id.tv_money));
		waitUntil(() -> shows(video, "拍得真好"));

		video.findViewById(R.id.ll_zan).performClick();
		// The like takes the count to 3.
		waitUntil(() -> shows(video, "3个赞"));
		video.findViewById(R.id.ll_dashang).performClick();
		View tip = popup(video);
		// An empty tip amount is refused; 2 goes through after the confirm dialog.
		tip.findViewById(R.id.dashang_btn_ok).performClick();
		assertEquals("请输入打赏金额", toast());
		((EditText) tip.findViewById(R.id.dashang_et_num)).setText("2");
		tip.findViewById(R.id.dashang_btn_ok).performClick();
		tap(dialog(), "确认");
		waitToast("打赏成功");

		// Following with a non-JSON answer comes first; the normal follow then flips the button to
		// 取消关注.
		AppServer.outage(200);
		tap(video.getWindow().getDecorView(), "+ 关注");
		answered();
		AppServer.outage(0);
		tap(video.getWindow().getDecorView(), "+ 关注");
		waitUntil(() -> shows(video, "取消关注"));
		assertEquals("关注成功", toast());
		video.findViewById(R.id.ll_share).performClick();
		waitToast("分享成功");
	}

	@Test
	public void myVideosAndFollowedOnesThenDeleteMine() {
		login("13800000005");
		E2_Activity_MyVideos mine = launch(E2_Activity_MyVideos.class);
		ViewPager pager = (ViewPager) mine.findViewById(R.id.pager);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		// User 5's own tab lists 沂河边的日落 but not the followed video; the followed tab's view exists
		// only after paging to it, hence the null check.
		waitUntil(() -> shown(pages.getItem(0).getView()).contains("沂河边的日落"));
		assertFalse(shown(pages.getItem(0).getView()).contains("煎饼制作全过程"));
		pager.setCurrentItem(1);
		waitUntil(() -> pages.getItem(1).getView() != null && shown(pages.getItem(1).getView()).contains("煎饼制作全过程"));

		tapRow((GridView) pages.getItem(0).getView().findViewById(R.id.list), "沂河边的日落");
		E3_Activity_VideosDetails own = follow(mine, E3_Activity_VideosDetails.class);
		waitUntil(() -> shows(own, "删除"));
		own.findViewById(R.id.common_header_text_right).performClick();
		tap(dialog(), "确认");
		waitUntil(own::isFinishing);
		follow(own, SuccessActivity.class);
		// After the delete, the fragment's refresh handler is called directly rather than dragged,
		// and the own tab empties to 暂无数据.
		E3_Fragment_MyVideos my = (E3_Fragment_MyVideos) pages.getItem(0);
		my.onHeaderRefresh((AbPullToRefreshView) my.getView().findViewById(R.id.mPullRefreshView));
		waitUntil(() -> shown(my.getView()).contains("暂无数据"));
	}

	@Test
	public void videoGridsOutliveAFailingServer() {
		login("13800000005");
		E2_Activity_MyVideos mine = launch(E2_Activity_MyVideos.class);
		ViewPager pager = (ViewPager) mine.findViewById(R.id.pager);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		View my = pages.getItem(0).getView();
		waitUntil(() -> shown(my).contains("沂河边的日落"));
		pager.setCurrentItem(1);
		waitUntil(() -> pages.getItem(1).getView() != null && shown(pages.getItem(1).getView()).contains("煎饼制作全过程"));
		View followed = pages.getItem(1).getView();

		// Failed and non-JSON refreshes of both tabs must keep the own grid's rows and never show
		// the empty text.
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			failedPullsEnd((ViewGroup) followed.findViewById(R.id.mPullRefreshView));
			pager.setCurrentItem(0);
			failedPullsEnd((ViewGroup) my.findViewById(R.id.mPullRefreshView));
			assertTrue(shown(my).contains("沂河边的日落"));
			assertFalse(shown(my).contains("暂无数据"));
		}
	}

	@Test
	public void aFailedDeleteOrCommentLetsTheScreenGo() {
		login("13800000005");
		E2_Activity_MyVideos mine = launch(E2_Activity_MyVideos.class);
		View my = ((FragmentPagerAdapter) ((ViewPager) mine.findViewById(R.id.pager)).getAdapter()).getItem(0).getView();
		waitUntil(() -> shown(my).contains("沂河边的日落"));
		tapRow((GridView) my.findViewById(R.id.list), "沂河边的日落");
		E3_Activity_VideosDetails own = follow(mine, E3_Activity_VideosDetails.class);
		waitUntil(() -> shows(own, "删除"));
		answered();
		// The latest dialog once the video has loaded is taken as the screen's progress dialog;
		// each failing step must leave it hidden.
		Dialog progress = ShadowDialog.getLatestDialog();

		// a failure, then an answer that is not JSON (a portal's page): each lets the screen go
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			own.findViewById(R.id.common_header_text_right).performClick();
			tap(dialog(), "确认");
			answered();
			assertFalse(progress.isShowing());
			// A failed delete must keep the details screen open.
			assertFalse(own.isFinishing());

			own.findViewById(R.id.ll_pinglun).performClick();
			View pop = popup(own);
			((EditText) pop.findViewById(R.id.et_content)).setText("拍得真好");
			pop.findViewById(R.id.btn_ok).performClick();
			answered();
			assertFalse(progress.isShowing());
			own.findViewById(R.id.ll_zan).performClick();
			answered();
		}
		// A new details screen from the same Intent is set up and answered, so the video still
		// opens after the failed deletes.
		Robolectric.buildActivity(E3_Activity_VideosDetails.class, own.getIntent()).setup();
		answered();
	}
}
