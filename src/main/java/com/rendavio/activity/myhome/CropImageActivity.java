/*
 * Cuts the centre square out of the image at PATH, shrinks it to at most SIZE pixels a side and
 * shows it; 确定 writes it with FileUtils.saveBitmap and returns the file's path under PATHS with
 * RESULT_OK. An unreadable picture finishes the screen before the button is set up, so save only
 * runs once cropBitmap exists.
 */
package com.rendavio.activity.myhome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rendavio.R;
import com.rendavio.activity.hudong.img.Bimp;
import com.rendavio.activity.hudong.img.FileUtils;
import com.rendavio.base.BaseActivity;
import com.rendavio.util.ToastUtils;

import java.io.IOException;

/**
 * 裁剪头像：取传入图片（PATH）中间的正方形并缩小，确定后保存成文件，路径以 PATHS 返回
 */
public class CropImageActivity extends BaseActivity {

	/** 裁剪后图片的最大边长 */
	private static final int SIZE = 400;

	private ImageView crop_image_iv;
	/**
	 * Set once in onCreate and read by save.
	 */
	private Bitmap cropBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_act);
		setHeaderTitle("裁剪图片");
		registerOnBack();
		crop_image_iv = (ImageView) findViewById(R.id.crop_image_iv);

		String path = getIntent().getStringExtra("PATH");
		Bitmap source = null;
		try {
			// An IOException leaves source null, which is handled the same way as a picture that
			// can't be read.
			source = Bimp.revitionImageSize(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (source == null) {
			ToastUtils.makeTextShort(this, "图片读取失败");
			finish();
			return;
		}
		cropBitmap = cropCenterSquare(source);
		crop_image_iv.setImageBitmap(cropBitmap);

		setHeaderRightBtn("确定", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * 取中间的正方形，边长超过 SIZE 时缩小到 SIZE
	 */
	private Bitmap cropCenterSquare(Bitmap source) {
		int side = Math.min(source.getWidth(), source.getHeight());
		// For an 800x600 picture side is 600, x is 100 and y is 0; the 600 square is then scaled
		// to 400x400, while a 300x500 picture keeps its 300 square unscaled.
		int x = (source.getWidth() - side) / 2;
		int y = (source.getHeight() - side) / 2;
		Bitmap square = Bitmap.createBitmap(source, x, y, side, side);
		if (side > SIZE) {
			square = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
		}
		return square;
	}

	private void save() {
		String name = "crop_" + System.currentTimeMillis();
		try {
			FileUtils.saveBitmap(cropBitmap, name);
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtils.makeTextShort(this, "图片保存失败");
			return;
		}
		Intent intent = new Intent();
		// The returned path is SDPATH + name + ".JPEG"; the millisecond timestamp in the name
		// keeps successive saves apart.
		intent.putExtra("PATHS", FileUtils.SDPATH + name + ".JPEG");
		setResult(RESULT_OK, intent);
		finish();
	}
}
