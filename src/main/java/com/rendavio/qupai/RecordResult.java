package com.rendavio.qupai;

import android.content.Intent;

/**
 * Reads the recorder's result: the video file ("path") and its thumbnail images ("thumbnail").
 */
public class RecordResult {
	private final Intent data;

	public RecordResult(Intent data) {
		this.data = data;
	}

	public String getPath() {
		return data.getStringExtra("path");
	}

	public String[] getThumbnail() {
		return data.getStringArrayExtra("thumbnail");
	}
}
