/*
 * Posts a photo thread and a red-packet video from the community tab and checks where each one
 * lands. Gallery answers media queries with one photo written to the cache. The thread form is
 * built through a Robolectric controller so its lifecycle can be cycled after the picker closes.
 * The video tests set red packets through a popup and a deduction dialog, and packets() wraps that
 * sequence.
 */
package com.rendavio.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.ab.view.pullview.AbPullToRefreshView;
import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.SuccessActivity;
import com.rendavio.activity.hudong.E1_Hudong_Videos;
import com.rendavio.activity.hudong.E2_Activity_Fatie;
import com.rendavio.activity.hudong.E2_Activity_Fatie_video;
import com.rendavio.activity.hudong.img.TestPicActivity;
import com.rendavio.util.UrlUtils;

import static org.robolectric.Shadows.shadowOf;

/** Posting a thread with photos and a video with red packets from the community tab. */
public class PostTest extends CommunityBase {

	/** The phone's gallery: one album with one photo. */
	public static class Gallery extends ContentProvider {
		/**
		 * Path of the single photo; it is set before the provider is registered and read on each
		 * query.
		 */
		static String photo;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the caller's projection, so the four values below fit only a
			// four-column projection, because MatrixCursor.addRow rejects any other length.
			MatrixCursor c = new MatrixCursor(projection);
			// Thumbnail queries get an empty cursor, so only the image query returns the photo.
			if (!uri.toString().contains("thumbnails"))
				c.addRow(new Object[] { "1", photo, "b1", "相机" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void threadWithAPhotoShowsAtTheTopOfItsCategory() throws Exception {
		File photo = new File(app().getCacheDir(), "sunset.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A real 80 by 60 JPEG is written so the picked path points at a file that can be
			// decoded.
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Gallery.photo = photo.getPath();
		// Registers Gallery under the media authority, which MediaStore URIs use.
		Robolectric.setupContentProvider(Gallery.class, "media");

		MainActivity main = CommunityTabTest.communityTab("13800000002");
		tapRow((ListView) main.findViewById(R.id.listview_right), "美食");
		waitUntil(() -> CommunityTabTest.page(main, 3) != null && shown(CommunityTabTest.page(main, 3)).contains("糁汤"));
		main.findViewById(R.id.common_header_text_right).performClick();
		// Building the form from the intent that MainActivity started keeps a controller, which is
		// needed below to run pause, stop, restart, start and resume once the picker finishes.
		ActivityController<E2_Activity_Fatie> form = Robolectric.buildActivity(E2_Activity_Fatie.class,
				shadowOf(main).getNextStartedActivity()).setup();
		E2_Activity_Fatie fatie = form.get();
		fatie.findViewById(R.id.common_header_text_right).performClick();
		// Posting with nothing entered only shows a prompt toast.
		assertEquals("说点什么吧~", toast());

		GridView pics = (GridView) fatie.findViewById(R.id.fatie_gv);
		tapRow(pics, "+ 添加图片");
		TestPicActivity picker = follow(fatie, TestPicActivity.class);
		GridView albums = (GridView) picker.findViewById(R.id.testpic_gv);
		tapRow(albums, "相机(1)");
		// The same grid now shows the album's photo, which is picked at position 0.
		albums.performItemClick(null, 0, 0);
		picker.findViewById(R.id.common_header_text_right).performClick();
		assertTrue(picker.isFinishing());
		// Cycling the lifecycle returns control to the form after the picker; the grid then holds
		// the photo plus the add tile, 2 items.
		form.pause().stop().restart().start().resume();
		assertEquals(2, pics.getAdapter().getCount());

		((EditText) fatie.findViewById(R.id.edt_content)).setText("新开的煎饼铺子不错");
		fatie.findViewById(R.id.common_header_text_right).performClick();
		waitToast("发布成功");
		follow(fatie, SuccessActivity.class);
		backToMain();
		View page = CommunityTabTest.page(main, 3);
		waitUntil(() -> shown(page).indexOf("新开的煎饼铺子不错") >= 0);
		ListView list = (ListView) page.findViewById(R.id.mListView);
		// The new thread must sit above the older 糁汤 post, and its row's image grid must hold the
		// single photo.
		assertTrue(shown(list).indexOf("新开的煎饼铺子不错") < shown(list).indexOf("糁汤"));
		View row = list.getAdapter().getView(rowOf(list, "煎饼铺子"), null, list);
		assertEquals(1, ((GridView) row.findViewById(R.id.gv_img)).getAdapter().getCount());
	}

	@Test
	public void videoWithRedPacketsShowsInTheVideosPage() {
		MainActivity main = CommunityTabTest.communityTab("13800000001");
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		main.findViewById(R.id.common_header_text_right).performClick();
		E2_Activity_Fatie_video form = follow(main, E2_Activity_Fatie_video.class);
		form.findViewById(R.id.record_iv).performClick();

		form.findViewById(R.id.btn_set).performClick();
		// 100 with 6 exceeds the balance and only shows a toast; 2 with 5 asks to deduct 2 × 5 =
		// 10.0.
		View pop = popup(form);
		((EditText) pop.findViewById(R.id.tv_total)).setText("100");
		((EditText) pop.findViewById(R.id.et_time)).setText("6");
		pop.findViewById(R.id.btn_ok).performClick();
		assertEquals("您的余额不足，请充值或赚取后再次尝试！", toast());
		((EditText) pop.findViewById(R.id.tv_total)).setText("2");
		((EditText) pop.findViewById(R.id.et_time)).setText("5");
		pop.findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> shown(dialog()).contains("您将要扣除10.0元"));
		// button1 is the dialog's positive button; confirming it shows the fl_setting section.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		waitUntil(() -> form.findViewById(R.id.fl_setting).getVisibility() == View.VISIBLE);

		((EditText) form.findViewById(R.id.edt_content)).setText("蒙山日出");
		form.findViewById(R.id.common_header_text_right).performClick();
		waitToast("发布成功");
		assertTrue(form.isFinishing());

		E1_Hudong_Videos videos = (E1_Hudong_Videos) ((android.support.v4.app.FragmentPagerAdapter)
				((ViewPager) main.findViewById(R.id.pager)).getAdapter()).getItem(2);
		// The refresh is called directly on the videos fragment so that it reloads from the
		// server.
		videos.onHeaderRefresh((AbPullToRefreshView) videos.getView().findViewById(R.id.mPullRefreshView));
		waitUntil(() -> shown(videos.getView()).contains("蒙山日出"));
		assertTrue(shown(videos.getView()).contains("剩余名额|8名"));
	}

	/** Sets the red packets in the form's popup and answers the deduction dialog. */
	static void packets(E2_Activity_Fatie_video form, String money, String count, int button) {
		// button is the dialog answer, button1 or button2; idling the main looper at the end lets
		// that answer reach the form before the caller reads fl_setting.
		form.findViewById(R.id.btn_set).performClick();
		View pop = popup(form);
		((EditText) pop.findViewById(R.id.tv_total)).setText(money);
		((EditText) pop.findViewById(R.id.et_time)).setText(count);
		pop.findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> shown(dialog()).contains("您将要扣除"));
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void videoNeedsItsOwnRecordingAndCarriesOnlyTheRedPacketsShown() {
		MainActivity main = CommunityTabTest.communityTab("13800000001");
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		main.findViewById(R.id.common_header_text_right).performClick();
		E2_Activity_Fatie_video form = follow(main, E2_Activity_Fatie_video.class);
		((EditText) form.findViewById(R.id.edt_content)).setText("蒙山日出");
		form.findViewById(R.id.common_header_text_right).performClick();
		// Without a recording, posting only shows a toast and leaves the form open.
		assertEquals("请先录制视频~", toast());
		assertFalse(form.isFinishing());

		form.findViewById(R.id.record_iv).performClick();
		packets(form, "2", "5", android.R.id.button1);
		assertEquals(View.VISIBLE, form.findViewById(R.id.fl_setting).getVisibility());
		// Cancelling a later deduction with button2 hides the section that was set before it.
		packets(form, "1", "3", android.R.id.button2);
		assertEquals(View.GONE, form.findViewById(R.id.fl_setting).getVisibility());
		packets(form, "2", "5", android.R.id.button1);
		// iv_del is clicked after the third setting and before posting; the server's video list
		// must then report shengyu_num 3.
		form.findViewById(R.id.iv_del).performClick();
		form.findViewById(R.id.common_header_text_right).performClick();
		waitToast("发布成功");
		assertTrue(ask(UrlUtils.Get_videos("", "", 1, key())).contains("\"shengyu_num\":3"));
	}
}
