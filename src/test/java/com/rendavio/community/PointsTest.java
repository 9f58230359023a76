/*
 * Checks the points campaign screens against AppServer's data: the campaign summary, the invite
 * share, the odds list, the invited merchants, this month's merchants and the two ranking pages.
 * The first test registers one more merchant for 张三 over plain HTTP before logging in. That raises
 * both rankings compared with the second test: page 0 goes from no 张三 row to 1 merchant, and page
 * 1 from 2 to 3. The second test drags a ranking list to refresh under an outage and then rebuilds
 * the screen.
 */
package com.rendavio.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.alibaba.fastjson.JSON;
import com.rendavio.R;
import com.rendavio.activity.zhuanjifen.F0_Activity_JiFen;
import com.rendavio.activity.zhuanjifen.F1_Activity_JiFen_Main;
import com.rendavio.activity.zhuanjifen.F2_Activity_GaiLv;
import com.rendavio.activity.zhuanjifen.F2_Activity_YaoQingShangJia;
import com.rendavio.activity.zhuanjifen.F3_Activity_DetailsOfThisMonth;
import com.rendavio.activity.zhuanjifen.F4_Activity_Ranking;
import com.rendavio.util.UrlUtils;

import appserver.AppServer;

/** The points campaign: invite, odds, invited merchants by month, and the rankings. */
public class PointsTest extends CommunityBase {

	/**
	 * Sends form as a UTF-8 url-encoded body, so values must already be percent-encoded, and
	 * returns the whole response as UTF-8 text; an error status makes getInputStream throw.
	 */
	static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The page the ranking's pager shows at position i. */
	static View tab(F4_Activity_Ranking ranking, int i) {
		// FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
		// id>:<position>, so this finds the page without touching the adapter.
		Fragment f = ranking.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
		// A new empty View is returned while the fragment or its view is missing, so text checks
		// see nothing and keep waiting instead of failing.
		return f == null || f.getView() == null ? new View(ranking) : f.getView();
	}

	@Test
	public void inviteOddsMerchantsOfThisMonthAndRankings() throws Exception {
		// 王五, whom 张三 invited, opens a shop this month from his own phone
		String key = JSON.parseObject(post(UrlUtils.doLogin(), "username=13800000003&password=123456"))
				.getJSONObject("list").getString("securityKey");
		// The shop is posted with 13800000003's own securityKey, taken from list.securityKey in
		// the login answer.
		post(UrlUtils.setAd(), "company=%E7%8E%8B%E4%BA%94%E6%B0%B4%E6%9E%9C%E5%BA%97&telphone=13800000003&city_id=4&securityKey=" + key);

		login("13800000001");
		F0_Activity_JiFen entry = launch(F0_Activity_JiFen.class);
		entry.findViewById(R.id.btn_go).performClick();
		F1_Activity_JiFen_Main campaign = follow(entry, F1_Activity_JiFen_Main.class);
		assertTrue(shows(campaign, "总积分:8050") && shows(campaign, "ZS0001") && shows(campaign, "60%"));
		campaign.findViewById(R.id.tv_yaoqing).performClick();
		waitToast("分享成功");

		campaign.findViewById(R.id.ll_gailv).performClick();
		F2_Activity_GaiLv odds = follow(campaign, F2_Activity_GaiLv.class);
		waitUntil(() -> shows(odds, "李四") && shows(odds, "王五"));

		campaign.findViewById(R.id.ll_yaoqing).performClick();
		F2_Activity_YaoQingShangJia shops = follow(campaign, F2_Activity_YaoQingShangJia.class);
		waitUntil(() -> shows(shops, "王五水果店") && shows(shops, "沂河书店"));
		assertEquals("3", text(shops.getWindow().getDecorView().findViewById(R.id.mListView), R.id.tv_num));

		// The this-month entry is found by its current text rather than a fixed label.
		tap(shops.getWindow().getDecorView(), text(shops.getWindow().getDecorView(), R.id.tv_thismonth));
		F3_Activity_DetailsOfThisMonth month = follow(shops, F3_Activity_DetailsOfThisMonth.class);
		waitUntil(() -> shows(month, "王五水果店"));
		assertTrue(!shows(month, "沂河书店"));

		month.findViewById(R.id.common_header_text_right).performClick();
		F4_Activity_Ranking ranking = follow(month, F4_Activity_Ranking.class);
		waitUntil(() -> shown(tab(ranking, 0)).contains("张三|邀请商家 1 家"));
		waitUntil(() -> shown(tab(ranking, 1)).contains("张三|邀请商家 3 家"));
	}

	/** The ranking's pages come back with their own type when the screen is rebuilt; a failed refresh ends. */
	@Test
	public void rankingsSurviveARebuildAndAFailedRefreshEnds() {
		login("13800000001");
		ActivityController<F4_Activity_Ranking> screen = Robolectric.buildActivity(F4_Activity_Ranking.class).setup();
		F4_Activity_Ranking ranking = screen.get();
		waitUntil(() -> shown(tab(ranking, 1)).contains("张三|邀请商家 2 家"));
		assertFalse(shown(tab(ranking, 0)).contains("张三"));

		ListView month = (ListView) tab(ranking, 0).findViewById(R.id.mListView);
		AppServer.outage(500);
		long t = SystemClock.uptimeMillis();
		// DOWN at y 10, nine MOVEs every 50 px up to 460, then UP: a 450 px downward drag, with
		// one timestamp on every event.
		month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 60; y <= 460; y += 50)
			month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 460, 0));
		// The header hint shows loading as soon as the drag ends and returns to the pull-down hint
		// once the failed answer arrives.
		assertEquals("正在加载...", text(month, R.id.widget_xlv_header_hint));
		waitUntil(() -> text(month, R.id.widget_xlv_header_hint).equals("下拉刷新"));
		AppServer.outage(0);

		// recreate() destroys and rebuilds the activity; the pages must come back from the
		// fragment manager still holding their lists and data.
		F4_Activity_Ranking rebuilt = screen.recreate().get();
		waitUntil(() -> shown(tab(rebuilt, 1)).contains("张三|邀请商家 2 家")
				&& tab(rebuilt, 0).findViewById(R.id.mListView) != null);
		assertFalse(shown(tab(rebuilt, 0)).contains("张三"));
	}
}
