package com.rendavio.openim.common;

import android.os.Environment;

public class Constant {

	/**
	 * 录制完成的视频及其缩略图移到这两个固定位置，发帖时从这里上传
	 */
	public static final String VIDEOPATH = Environment.getExternalStorageDirectory()
			+ "/rendavio_video.mp4";
	public static final String THUMBPATH = Environment.getExternalStorageDirectory()
			+ "/rendavio_thumb.jpg";
}
