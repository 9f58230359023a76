/*
 * Helpers for files in one folder on external storage. saveBitmap writes the JPEGs that
 * E2_Activity_Fatie then uploads from the same SDPATH-based path.
 */
package com.rendavio.activity.hudong.img;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	public static final String SDPATH = Environment.getExternalStorageDirectory()
			+ "/Rendavio/";

	/**
	 * 把图片以 JPEG 格式保存为 SDPATH 下的 picName.JPEG
	 */
	public static void saveBitmap(Bitmap bm, String picName) throws IOException {
		new File(SDPATH).mkdirs();
		FileOutputStream out = new FileOutputStream(new File(SDPATH, picName + ".JPEG"));
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			// Closing in finally releases the stream even when compress or flush throws.
			out.close();
		}
	}

	public static void createSDDir(String dirName) {
		new File(SDPATH + dirName).mkdirs();
	}

	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}
}
