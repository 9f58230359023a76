/*
 * Static helpers that start an Activity by class, with or without extras, or for a result.
 */
package com.rendavio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class JumperUtils {

	public static void JumpTo(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * bundle 作为 Intent 的 extras 传给目标页面
	 */
	public static void JumpTo(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// Copies the bundle's entries into the Intent; the target reads them through
		// getIntent().getExtras().
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * The result comes back in activity.onActivityResult with this requestCode.
	 */
	public static void JumpToForResult(Activity activity, Class<?> cls, int requestCode) {
		activity.startActivityForResult(new Intent(activity, cls), requestCode);
	}

	public static void JumpToForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, cls);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}
}
