/*
 * Checks the profile screen from end to end. The main test sets a camera avatar, nickname, real
 * name and gender through the UI, confirms each on the server, and then confirms the My tab shows
 * the new nickname and the uploaded image. Two further tests cover album picks with no usable
 * file, answered by the Documents provider, and a camera result delivered to a recreated profile
 * screen. The edit, closed and chooseAvatar helpers keep the order the screens need: click,
 * follow, act, then hand the result back.
 */
package com.rendavio.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavio.MainActivity;
import com.rendavio.R;
import com.rendavio.activity.myhome.CropImageActivity;
import com.rendavio.activity.myhome.ModifyData;
import com.rendavio.activity.myhome.PersonInfoAct;
import com.rendavio.base.OkitApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The profile screen: avatar, nickname, real name and gender, and the My tab after it. */
public class ProfileTest extends MyHomeTest {

	/**
	 * Opens the editor for that row, types the value, saves through the header's right button and
	 * returns the result to the profile screen.
	 */
	static void edit(PersonInfoAct info, int row, String value) {
		info.findViewById(row).performClick();
		ModifyData editor = follow(info, ModifyData.class);
		type(editor, R.id.modify_data_edit, value);
		editor.findViewById(R.id.common_header_text_right).performClick();
		closed(editor, info);
	}

	/**
	 * Each child must be a TextView, or the cast throws; a missing text fails the test.
	 */
	static View child(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++)
			if (text.equals(((android.widget.TextView) group.getChildAt(i)).getText().toString()))
				return group.getChildAt(i);
		throw new AssertionError("no " + text);
	}

	@Test
	public void editTheProfileAndTheMyTabShowsIt() throws Exception {
		// Storage is reported as mounted before the camera choice is made.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = loginAs("13800000005", "123456");
		PersonInfoAct info = personInfo(main);

		// a new avatar from the camera, cropped and uploaded
		info.findViewById(R.id.personal_photo).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam).performClick();
		// The camera intent is only recorded and not run; its EXTRA_OUTPUT path is where the app
		// expects the photo.
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A 600x450 JPEG written to that path plays the part of the camera's photo.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result intent is empty because the photo is found at the agreed path and not in the
		// intent.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
		CropImageActivity crop = follow(info, CropImageActivity.class);
		crop.findViewById(R.id.common_header_text_right).performClick();
		closed(crop, info);
		waitToast("头像修改成功");

		// nickname (saving it unchanged is refused), real name, gender
		info.findViewById(R.id.hudong_nickname_rl).performClick();
		ModifyData same = follow(info, ModifyData.class);
		// Saving the editor unchanged is refused with a toast.
		same.findViewById(R.id.common_header_text_right).performClick();
		waitToast("您的内容没有修改");
		edit(info, R.id.hudong_nickname_rl, "小白兔");
		edit(info, R.id.xingming_rl, "白小明");
		assertEquals("小白兔", text(info.getWindow().getDecorView(), R.id.hudong_nickname_tv));
		assertEquals("白小明", text(info.getWindow().getDecorView(), R.id.person_realname));
		info.findViewById(R.id.xingbie_rl).performClick();
		// Gender is picked from the list dialog by its text.
		child((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.widget_list_items), "男").performClick();
		assertEquals("男", text(info.getWindow().getDecorView(), R.id.person_sex));

		waitUntil(() -> {
			try {
				// The server is expected to store the male choice as "0". Checked exceptions from
				// post are wrapped because the condition cannot throw them.
				return "0".equals(post("user-checkLoginStatus", "securityKey", OkitApplication.securityKey)
						.getJSONObject("list").getJSONObject("userinfo").getString("gender"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		JSONObject me = post("user-checkLoginStatus", "securityKey", OkitApplication.securityKey).getJSONObject("list").getJSONObject("userinfo");
		assertEquals("小白兔", me.getString("nickname"));
		assertEquals("白小明", me.getString("realname"));
		// The uploaded avatar's stored name must end in .JPEG.
		assertTrue(me.getString("avatar").endsWith(".JPEG"));

		// back on the My tab: the new nickname and the uploaded avatar
		info.findViewById(R.id.back_iv).performClick();
		closed(info, main);
		waitUntil(() -> main.findViewById(R.id.username_tv) != null && "小白兔".equals(text(main.getWindow().getDecorView(), R.id.username_tv)));
		ImageView avatar = (ImageView) main.findViewById(R.id.userlogo_iv);
		MemoryCache shown = ImageLoader.getInstance().getMemoryCache();
		// The image view's bitmap must be the very object cached under a key beginning with the
		// avatar URL and "_", which shows the uploaded image is the one displayed.
		waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable && shown.keys().stream().anyMatch(k -> k.startsWith(me.getString("avatar") + "_")
				&& shown.get(k) == ((BitmapDrawable) avatar.getDrawable()).getBitmap()));
	}

	/** A documents provider that gives no file path: "none" has no row, any other document a row without _data. */
	public static class Documents extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A path ending "none" gives an empty cursor with the asked-for columns; any other
			// path gives one row holding only _display_name, so a _data lookup finds no column.
			boolean none = uri.getPath().endsWith("none");
			MatrixCursor c = new MatrixCursor(none ? projection : new String[] { "_display_name" });
			if (!none)
				c.addRow(new Object[] { "a.jpg" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// The remaining operations are not used by these tests and return null or 0.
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

	static ShadowActivity.IntentForResult chooseAvatar(PersonInfoAct info, int button) {
		info.findViewById(R.id.personal_photo).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(button) != null);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// Returns the intent the chosen button started for a result, with its request code.
		return shadowOf(info).getNextStartedActivityForResult();
	}

	/** An album pick that the gallery gives no file for is refused with a message. */
	@Test
	public void anAlbumPickWithoutAFileIsRefused() {
		// The provider is registered under the "documents" authority used by the URIs below.
		Robolectric.setupContentProvider(Documents.class, "documents");
		PersonInfoAct info = personInfo(loginAs("13800000005", "123456"));
		ShadowActivity.IntentForResult album = chooseAvatar(info, R.id.choose_album);
		for (String doc : new String[] { "content://documents/named", "content://documents/none" }) {
			// The toast is reset each time so each pick is checked against its own message.
			ShadowToast.reset();
			// The result is delivered directly with the album's request code.
			shadowOf(info).callOnActivityResult(album.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse(doc)));
			assertEquals("未在存储卡中找到这个文件", ShadowToast.getTextOfLatestToast());
		}
	}

	/** The camera's photo reaches the crop screen also when the system closed the app while the camera was in front. */
	@Test
	public void aPhotoTakenWhileTheAppWasClosedReachesTheCropScreen() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = loginAs("13800000005", "123456");
		main.findViewById(R.id.message_iv).performClick();
		// The intent is taken instead of followed so the screen can be built, stopped and rebuilt
		// here.
		Intent opened = shadowOf(main).getNextStartedActivity();
		ActivityController<PersonInfoAct> before = Robolectric.buildActivity(PersonInfoAct.class, opened).setup();
		ShadowActivity.IntentForResult camera = chooseAvatar(before.get(), R.id.choose_cam);
		Bundle saved = new Bundle();
		// Pausing, stopping and saving state stands for the system closing the app while the
		// camera is in front.
		before.pause().stop().saveInstanceState(saved);
		PersonInfoAct after = Robolectric.buildActivity(PersonInfoAct.class, opened).setup(saved).get();
		// The result goes to the rebuilt instance, so the camera's output path must have come
		// through the saved state for it to reach the crop screen as PATH.
		shadowOf(after).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
		assertEquals(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(),
				shadowOf(after).getNextStartedActivity().getStringExtra("PATH"));
	}
}
