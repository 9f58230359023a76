/*
 * Static shared state for picked pictures. TestPicActivity adds paths to drr, and
 * E2_Activity_Fatie decodes them into bmp, removes entries and clears the lists.
 */
package com.rendavio.activity.hudong.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片：drr 为图片路径，bmp 为压缩后的图片，max 为已处理的张数
 */
public class Bimp {
	public static int max = 0;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();

	/**
	 * 按2的倍数缩小读取图片，直到宽高都不超过1000像素
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int sample = 1;
		// The sample size doubles until both sides fit within 1000 pixels. For example, 3000x2000
		// goes from 1 to 2 (1500 is still over 1000) to 4, which decodes to about 750x500.
		while ((options.outWidth / sample > 1000)
				|| (options.outHeight / sample > 1000)) {
			sample *= 2;
		}
		in = new FileInputStream(path);
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}
}
