/*
 * Reads an order QR code from a still image and checks that order with the server, ending in the
 * same result as typing the order number by hand. onCreate picks the image (the Intent's data URI,
 * or else the newest MediaStore picture from lastImage), loadBitmap decodes it, decode turns its
 * pixels into text, and checkOrderNum sends that text as the order number. Each of those three
 * steps in onCreate stops with its own status text when it yields nothing. A reply with status 1
 * opens A11_CheckOrderAct with the parsed CheckOrder and closes this screen, while other statuses
 * put the server's message in the status line.
 */
package com.rendavio.activity.myhome;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rendavio.R;
import com.rendavio.activity.main.A11_CheckOrderAct;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.CheckOrder;
import com.rendavio.parser.CheckOrderParser;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.KuwoRestClient;
import com.rendavio.util.StringUtil;
import com.rendavio.util.ToastUtils;
import com.rendavio.util.UrlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

/**
 * 扫一扫：验证顾客订单的二维码，结果与手输订单号相同（useOrder，成功后显示 A11_CheckOrderAct）。
 * The camera preview is replaced by decoding an image: the picture given as the Intent's data
 * URI, or else the newest picture in MediaStore, is read with ZXing's QR code reader.
 */
public class CaptureActivity extends BaseActivity {

	/**
	 * Status line written by onCreate and by the network callback: the decoded order number, a
	 * failure text, or the server's message.
	 */
	private TextView capture_status_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_decode_layout);
		registerOnBack();
		setHeaderTitle("扫一扫");
		capture_status_tv = (TextView) findViewById(R.id.capture_status_tv);

		Uri uri = getIntent().getData();
		if (uri == null) {
			uri = lastImage();
		}
		// A null uri short-circuits, so loadBitmap only gets a real URI; a null bitmap covers both
		// "no picture" and "picture that BitmapFactory could not decode".
		Bitmap bitmap = uri == null ? null : loadBitmap(uri);
		if (bitmap == null) {
			capture_status_tv.setText("未找到图片");
			return;
		}
		String order_num = decode(bitmap);
		if (order_num == null) {
			capture_status_tv.setText("未识别到二维码");
			return;
		}
		capture_status_tv.setText("订单号：" + order_num);
		checkOrderNum(order_num);
	}

	/**
	 * 相册中最新的一张图片
	 */
	private Uri lastImage() {
		// Sorting by DATE_ADDED descending puts the newest picture first, so only the first row is
		// read, and only _ID is needed to build its content URI.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor and an empty result both give null, which onCreate reports as no picture
		// found.
		if (cursor == null) {
			return null;
		}
		Uri uri = null;
		if (cursor.moveToFirst()) {
			uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
		}
		// The cursor is closed on both the found and the empty path before returning.
		cursor.close();
		return uri;
	}

	private Bitmap loadBitmap(Uri uri) {
		try {
			// Any IOException while opening or reading the stream, such as a missing file, makes
			// the result null.
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The text of the QR code in the picture, or null when none is found.
	 */
	private String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One ARGB int per pixel with a row stride equal to the width, so a 640x480 picture fills
		// 307200 ints that RGBLuminanceSource turns into grey levels for HybridBinarizer.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)));
		try {
			// Every ReaderException (no code found, bad checksum or bad format) becomes null,
			// which onCreate shows as "未识别到二维码".
			return new QRCodeReader().decode(binaryBitmap).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void checkOrderNum(String order_num) {
		KuwoRestClient.get(UrlUtils.useOrder(order_num, OkitApplication.securityKey), this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						dismissProgressDialog();
						// An empty or non-JSON reply is dropped after the progress dialog closes,
						// leaving the decoded number on screen.
						if (content == null || !StringUtil.isGoodJson(content)) {
							return;
						}
						try {
							CheckOrder bean = new CheckOrderParser().parseJSON(content);
							if (bean != null) {
								ToastUtils.makeTextLong(getApplicationContext(), bean.getMessage());
								// Status 1 passes the whole bean under "OrderBean" and finishes
								// this screen, so going back skips the scanner.
								if (bean.getStatus() == 1) {
									Bundle bundle = new Bundle();
									bundle.putSerializable("OrderBean", bean);
									JumperUtils.JumpTo(CaptureActivity.this, A11_CheckOrderAct.class, bundle);
									finish();
								} else {
									capture_status_tv.setText(bean.getMessage());
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// On network failure only the dialog closes; the status line keeps the
						// decoded order number.
						dismissProgressDialog();
					}
				});
	}
}
