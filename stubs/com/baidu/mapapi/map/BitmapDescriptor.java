// Stand-in for the Baidu map SDK (not served by any registry): an image for the map, from a drawable resource or a bitmap.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptor {
	private final int resourceId;
	private Bitmap bitmap;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	BitmapDescriptor(Bitmap bitmap) {
		this.resourceId = 0;
		this.bitmap = bitmap;
	}

	Bitmap getBitmap(Resources resources) {
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(resources, resourceId);
		}
		return bitmap;
	}
}
