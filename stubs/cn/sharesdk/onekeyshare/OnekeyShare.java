// Stand-in for ShareSDK's one-key share (not served by any registry): records what is shared, and show() reports the share
// to the listener set with setCallback as completed.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
	private static final int ACTION_SHARE = 9;
	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private final ArrayList<String> hiddenPlatforms = new ArrayList<String>();
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
		params.put("sso", false);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setDialogMode() {
		params.put("dialogMode", true);
	}

	public void addHiddenPlatform(String platform) {
		hiddenPlatforms.add(platform);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Shows no share menu: unlike ShareSDK, where the user picks a platform and the listener may
	 * get onError or onCancel, this always posts onComplete to the main thread.
	 */
	public void show(Context context) {
		Log.i("OnekeyShare", "share " + params + ", hidden " + hiddenPlatforms);
		final PlatformActionListener listener = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(new Platform(), ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}
}
