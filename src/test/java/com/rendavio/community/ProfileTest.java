/*
 * Drives the personal home page screens through Robolectric against AppServer. It covers a user's
 * own page with info editing, the photo wall and own threads, then another user's page with
 * follow, remark and chat, then pages that get bad answers or are closed. myProfile logs in and
 * opens the page from the main screen; the later tests build pages straight from an Intent. After
 * UI actions, server state is read back with ask on UrlUtils URLs. AppServer.outage switches the
 * server's answers around a step and is set back to 0 before the next normal step.
 */
package com.rendavio.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.hudong.img.TestPicActivity;
import com.rendavio.activity.main.MyPhotoBroserActivity;
import com.rendavio.activity.myhome.zhaopianqiang.P0_Activity_PhotoWall;
import com.alibaba.mobileim.ChattingActivity;
import com.rendavio.openim.ui.IM_CommonListAct;
import com.rendavio.openim.ui.IM_EditInformationAct;
import com.rendavio.openim.ui.MyHudongBbsListAct;
import com.rendavio.openim.ui.PersonalHomePageAct;
import com.rendavio.util.UrlUtils;
import com.rendavio.base.BaseActivity;

import appserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/** Profiles: one's own (information, photo wall, threads) and someone else's (follow, remark, chat). */
public class ProfileTest extends CommunityBase {

	/**
	 * Logs in with the given mobile, taps the profile entry on the main screen and returns the
	 * page once it shows the ID label, so callers start with the page's data loaded.
	 */
	static PersonalHomePageAct myProfile(String mobile) {
		MainActivity main = login(mobile);
		main.findViewById(R.id.persion_page_rela).performClick();
		PersonalHomePageAct me = follow(main, PersonalHomePageAct.class);
		waitUntil(() -> shows(me, "酷得ID："));
		return me;
	}

	@Test
	public void ownInformationPhotoWallAndThreads() throws Exception {
		PersonalHomePageAct me = myProfile("13800000002");
		assertTrue(shows(me, "李四"));
		// Following, follower and friend counts joined with "|": 1 following, 2 followers and 1
		// friend give "1|2|1", the counts this user has before the test changes anything.
		assertEquals("1|2|1", text(me.getWindow().getDecorView(), R.id.guanzhu_num_tv) + "|"
				+ text(me.getWindow().getDecorView(), R.id.fensi_num_tv) + "|" + text(me.getWindow().getDecorView(), R.id.haoyou_num_tv));

		me.findViewById(R.id.edit_infomaition_btn).performClick();
		IM_EditInformationAct edit = follow(me, IM_EditInformationAct.class);
		((EditText) edit.findViewById(R.id.hudong_nickname_tv)).setText("");
		// Saving with the nickname cleared is refused by the edit screen with a toast.
		edit.findViewById(R.id.common_header_text_right).performClick();
		assertEquals("请填写一个昵称吧~", toast());
		((EditText) edit.findViewById(R.id.hudong_nickname_tv)).setText("李四哥");
		((EditText) edit.findViewById(R.id.bbs_sign_et)).setText("吃遍临沂 & 沂蒙");
		((EditText) edit.findViewById(R.id.job_et)).setText("美食 博主");
		edit.findViewById(R.id.common_header_text_right).performClick();
		waitToast("保存成功");
		// Reads user 2's home data from the server, so the checks cover what was stored and not
		// only what the screen shows; is_mary is not on the form, so its unchanged value shows the
		// save keeps other fields.
		String home = ask(UrlUtils.getMyHome("2", key()));
		assertTrue(home.contains("\"username\":\"李四哥\""));
		assertTrue(home.contains("\"bbs_sign\":\"吃遍临沂 & 沂蒙\""));
		assertTrue(home.contains("\"job\":\"美食 博主\""));
		assertTrue(home.contains("\"is_mary\":\"未婚\""));

		// A small 80×60 JPEG in the cache dir is handed to PostTest.Gallery, registered as the
		// "media" provider, so the picker has a real file to offer.
		File photo = new File(app().getCacheDir(), "wall.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		PostTest.Gallery.photo = photo.getPath();
		Robolectric.setupContentProvider(PostTest.Gallery.class, "media");
		me.findViewById(R.id.viewSwitcher).performClick();
		// The wall is built from the started Intent through a controller instead of follow, so the
		// test can drive its lifecycle below.
		ActivityController<P0_Activity_PhotoWall> wallScreen = Robolectric.buildActivity(P0_Activity_PhotoWall.class,
				shadowOf(me).getNextStartedActivity()).setup();
		P0_Activity_PhotoWall wall = wallScreen.get();
		waitUntil(() -> shows(wall, "照片(0)"));
		((GridView) wall.findViewById(R.id.gv_img)).performItemClick(null, 0, 0);
		// Item 0 is the add cell, since the uploaded photo later sits at position 1; the popup's
		// photo item opens the picker.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		TestPicActivity picker = follow(wall, TestPicActivity.class);
		((GridView) picker.findViewById(R.id.testpic_gv)).performItemClick(null, 0, 0);
		((GridView) picker.findViewById(R.id.testpic_gv)).performItemClick(null, 0, 0);
		picker.findViewById(R.id.common_header_text_right).performClick();
		// the first upload fails (its own progress dialog shows and closes); the next return to the wall sends the photo once
		java.lang.reflect.Field progress = BaseActivity.class.getDeclaredField("dialog");
		progress.setAccessible(true);
		progress.set(wall, null);
		AppServer.outage(500);
		// Cycling the wall back to the front while answers fail with 500 triggers the upload.
		wallScreen.pause().stop().restart().start().resume();
		// Polls until the upload's dialog exists and is closed again; a reflection error cannot be
		// handled here, so it fails the test.
		waitUntil(() -> {
			try {
				Dialog d = (Dialog) progress.get(wall);
				return d != null && !d.isShowing();
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		AppServer.outage(0);
		// With answers normal again, a second return to the front sends the photo: the count goes
		// to 1 with the upload toast.
		wallScreen.pause().stop().restart().start().resume();
		waitUntil(() -> shows(wall, "照片(1)"));
		assertEquals("上传成功", toast());
		((GridView) wall.findViewById(R.id.gv_img)).performItemClick(null, 1, 0);
		// Position 1 is the uploaded photo; 查看原图 opens the browser with a picList of one item.
		tap(dialog(), "查看原图");
		assertEquals(1, follow(wall, MyPhotoBroserActivity.class).getIntent().getStringArrayListExtra("picList").size());
		((GridView) wall.findViewById(R.id.gv_img)).performItemClick(null, 1, 0);
		// 删除 removes the photo, so the wall's count goes back to 0.
		tap(dialog(), "删除");
		waitUntil(() -> shows(wall, "照片(0)"));

		me.findViewById(R.id.mybbs_rl).performClick();
		MyHudongBbsListAct threads = follow(me, MyHudongBbsListAct.class);
		// The list must show this user's thread and not 蒙山小馆开业啦, so it is not simply every thread
		// in the forum.
		waitUntil(() -> shows(threads, "今天的糁汤真不错"));
		assertTrue(!shows(threads, "蒙山小馆开业啦"));
	}

	@Test
	public void someoneElsesProfileFollowRemarkAndChat() {
		PersonalHomePageAct me = myProfile("13800000002");
		me.findViewById(R.id.guanzhu_lin).performClick();
		IM_CommonListAct follows = follow(me, IM_CommonListAct.class);
		ListView rows = (ListView) follows.findViewById(R.id.mListView);
		// 张三 is in this user's following list; tapping the row opens his page, whose ID label
		// reads 1.
		waitUntil(() -> shown(rows).contains("张三"));
		tapRow(rows, "张三");
		PersonalHomePageAct other = follow(follows, PersonalHomePageAct.class);
		waitUntil(() -> shows(other, "酷得ID：1"));
		assertEquals("互相关注", text(other.getWindow().getDecorView(), R.id.other_relation_tv));
		// The relation button toggles: mutual follow becomes 关注 with the 已取消关注 toast, and a second
		// tap makes it mutual again.
		other.findViewById(R.id.other_relation_tv).performClick();
		waitUntil(() -> "关注".equals(text(other.getWindow().getDecorView(), R.id.other_relation_tv)));
		assertEquals("已取消关注", toast());
		other.findViewById(R.id.other_relation_tv).performClick();
		waitUntil(() -> "互相关注".equals(text(other.getWindow().getDecorView(), R.id.other_relation_tv)));
		AppServer.outage(200);
		// With a non-JSON answer, the test only requires the tap's answer to be handled; the
		// relation text is not checked afterwards.
		other.findViewById(R.id.other_relation_tv).performClick();
		answered();
		AppServer.outage(0);

		other.findViewById(R.id.change_nickname_rl).performClick();
		View pop = popup(other);
		// An empty remark is refused with a toast; a filled one is sent once with a bad answer,
		// then again with normal answers.
		pop.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入您要修改的备注", toast());
		((EditText) pop.findViewById(R.id.remark_et)).setText("老张");
		AppServer.outage(200);
		pop.findViewById(R.id.btn_ok).performClick();
		answered();
		AppServer.outage(0);
		pop.findViewById(R.id.btn_ok).performClick();
		waitToast("备注成功");
		// User 1's home data, read with this viewer's key, now gives 老张 as the username, so the
		// remark replaces the name for this viewer.
		assertTrue(ask(UrlUtils.getMyHome("1", key())).contains("\"username\":\"老张\""));

		// On another user's page the edit button opens a chat, titled with that user's uid 1.
		other.findViewById(R.id.edit_infomaition_btn).performClick();
		assertTrue(shows(follow(other, ChattingActivity.class), "与 1 的会话"));
	}

	/**
	 * Gathers live threads named "Timer-…", the default names java.util.Timer gives its threads;
	 * comparing two snapshots isolates a timer started in between.
	 */
	private static Set<Thread> timerThreads() {
		Set<Thread> timers = new HashSet<>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getName().startsWith("Timer-"))
				timers.add(t);
		return timers;
	}

	@Test
	public void emptySignatureKeptAndProfilesBeforeTheyLoadOrAfterTheyClose() {
		PersonalHomePageAct me = myProfile("13800000004");
		me.findViewById(R.id.edit_infomaition_btn).performClick();
		IM_EditInformationAct edit = follow(me, IM_EditInformationAct.class);
		((EditText) edit.findViewById(R.id.job_et)).setText("老师");
		// Saving is tried with a failed answer (500), then a non-JSON one (200); each time the
		// edit screen must stay open so the user can retry.
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			edit.findViewById(R.id.common_header_text_right).performClick();
			answered();
			assertFalse(edit.isFinishing());
		}
		AppServer.outage(0);
		edit.findViewById(R.id.common_header_text_right).performClick();
		waitToast("保存成功");
		String home = ask(UrlUtils.getMyHome("4", key()));
		assertTrue(home.contains("\"job\":\"老师\""));
		// bbs_sign comes back as an empty string, so saving without a signature keeps it empty
		// rather than dropping or filling it.
		assertTrue(home.contains("\"bbs_sign\":\"\""));

		// Opens user 1's page directly by uid, outside the login-and-tap path.
		Intent open = new Intent(app(), PersonalHomePageAct.class).putExtra("uid", "1");
		for (int code : new int[] { 500, 200 }) {
			AppServer.outage(code);
			PersonalHomePageAct unloaded = Robolectric.buildActivity(PersonalHomePageAct.class, open).setup().get();
			answered();
			// Tapping the threads entry before the page has any data must not break the page; the
			// thread list is then built on its own and its pull view checked after the failed
			// loads.
			unloaded.findViewById(R.id.mybbs_rl).performClick();
			MyHudongBbsListAct threads = Robolectric.buildActivity(MyHudongBbsListAct.class,
					new Intent(app(), MyHudongBbsListAct.class).putExtra("uid", "1").putExtra("TITLE", "张三")).setup().get();
			answered();
			failedPullsEnd((ViewGroup) threads.findViewById(R.id.mPullRefreshView));
		}
		AppServer.outage(0);

		Set<Thread> before = timerThreads();
		ActivityController<PersonalHomePageAct> zhang = Robolectric.buildActivity(PersonalHomePageAct.class, open).setup();
		waitUntil(() -> shows(zhang.get(), "酷得ID：1"));
		Set<Thread> carousel = timerThreads();
		carousel.removeAll(before);
		// Exactly one new Timer thread appears while 张三's page loads; destroying the page must end
		// that thread, so a closed page leaves no timer running.
		assertEquals(1, carousel.size());
		zhang.pause().stop().destroy();
		waitUntil(() -> !carousel.iterator().next().isAlive());
	}
}
