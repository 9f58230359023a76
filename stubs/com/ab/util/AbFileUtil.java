// Stand-in for the AbAndroid library (not served by any registry): file locations on the storage card.
package com.ab.util;

import android.os.Environment;

import java.io.File;

public class AbFileUtil {

	// The image download folder on the storage card (made if missing), or null when no card is mounted.
	public static String getImageDownFullDir() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "download/image");
		dir.mkdirs();
		return dir.getPath();
	}
}
