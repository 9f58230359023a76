// Stand-in for the Qupai video recorder SDK (not served by any registry). There is no camera: a recording is a placeholder
// video file and a grey thumbnail image written to the app's cache dir, handed back to the activity's onActivityResult as
// RESULT_OK with the extras "path" (the video) and "thumbnail" (the images); deleteDraft deletes those files.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.FailureCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class QupaiService {
	private static final int ERROR_WRITE = 1;

	public void showRecordPage(final Activity activity, final int requestCode, boolean option, FailureCallback callback) {
		String name = "qupai_" + System.currentTimeMillis();
		File video = new File(activity.getCacheDir(), name + ".mp4");
		File thumbnail = new File(activity.getCacheDir(), name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(video);
			out.write("placeholder video".getBytes("UTF-8"));
			out.close();
			Bitmap frame = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
			frame.eraseColor(0xFF808080);
			out = new FileOutputStream(thumbnail);
			frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			callback.onFailure(ERROR_WRITE, e.getMessage());
			return;
		}
		final Intent data = new Intent();
		data.putExtra("path", video.getPath());
		data.putExtra("thumbnail", new String[] { thumbnail.getPath() });
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					onActivityResult.setAccessible(true);
					onActivityResult.invoke(activity, requestCode, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	public void deleteDraft(Context context, Intent data) {
		new File(data.getStringExtra("path")).delete();
		for (String thumbnail : data.getStringArrayExtra("thumbnail")) {
			new File(thumbnail).delete();
		}
	}
}
