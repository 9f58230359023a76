/*
 * A full-screen photo pager that takes the "picList" URLs and the starting "page" from its extras.
 * It derives the large-image URLs by removing "_s" from each URL, shows them one per page in a
 * HackyViewPager, and shows a "current/total" counter. The "保存" button downloads the current large
 * image on a worker thread and writes it under Rendavio_images on external storage. It also adds
 * the image to the MediaStore and sends a media-scan broadcast. The worker reports success or
 * failure back through a Handler, which closes the progress dialog and shows a toast on the main
 * thread.
 */
package com.rendavio.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.activity.hudong.img.FileUtils;
import com.rendavio.base.BaseActivity;
import com.rendavio.util.KwFileUtils;
import com.rendavio.util.ToastUtils;
import com.rendavio.widget.CustomProgressDialog;
import com.rendavio.widget.photoview.HackyViewPager;
import com.rendavio.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyPhotoBroserActivity extends BaseActivity {

	private HackyViewPager ddView;

	private List<String> smallImageUrl;

	private List<String> bigImageUrl;

	private TextView textView;

	private DisplayImageOptions options;

	/**
	 * Zero-based index of the page shown; the counter displays it plus one, and the save button
	 * downloads this page.
	 */
	private int currentItem;

	private int totalItem;

	private ImageLoader mImageLoader;

	private TextView back_iv;

	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_photo_broser_activity);
		initDriver();
		smallImageUrl = getIntent().getExtras().getStringArrayList("picList");
		currentItem = getIntent().getExtras().getInt("page");
		totalItem = smallImageUrl.size();
		bigImageUrl = handleImageUrls(smallImageUrl);
		initView();
	}
	
	private void initDriver() {
		mImageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, sampled down by powers of two, and decoded as
		// RGB_565, which takes 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();

	}

	private List<String> handleImageUrls(List<String> tempUrls) {
		List<String> imageUrls = new ArrayList<String>();
		for (int i = 0; i < tempUrls.size(); i++) {
			imageUrls.add(tempUrls.get(i).replaceAll("_s", ""));
		}
		return imageUrls;
	}
	
	private void initView() {
		registerOnBack();
		setHeaderRightBtn("保存", R.drawable.btn_right);

		Button button = (Button) findViewById(R.id.common_header_text_right);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 下载大图
				goDownload(bigImageUrl.get(currentItem));
			}
		});
		textView = (TextView) findViewById(R.id.photo_broser_textview);
		// For example, starting at page index 2 of 5 images shows "3/5".
		textView.setText(currentItem + 1 + "/" + totalItem);
		ddView = (HackyViewPager) findViewById(R.id.ddview);
		ddView.setAdapter(new SamplePagerAdapter());
		ddView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				currentItem = arg0;
				textView.setText(currentItem + 1 + "/" + totalItem);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Opens at the page passed in; the counter was already set above for this starting page.
		ddView.setCurrentItem(currentItem);
	}

	/**
	 * 下载图片
	 */
	private void goDownload(final String picUrl) {
		dialog=new CustomProgressDialog(this, "正在加载中", R.anim.ic_loading);
		dialog.show();
		// The network read runs off the main thread, since Android refuses network I/O there.
		// Results go back through the handler because views and the dialog must be touched on the
		// main thread.
		new Thread() {

			@Override
			public void run() {
				try {
					URL url = new URL(picUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					InputStream input = conn.getInputStream();
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					// The whole image is buffered in memory, 10 KB per read, before anything is
					// written to disk.
					byte[] buffer = new byte[1024 * 10];
					int size = 0;
					while ((size = input.read(buffer)) != -1) {
						outputStream.write(buffer, 0, size);
					}
					conn.disconnect();
					input.close();
					// 文件操作，
					String dir = Environment.getExternalStorageDirectory()
							+ "/Rendavio_images";
					if(!FileUtils.isFileExist("")){
						FileUtils.createSDDir("");
					}
					// The file is written only when mkdir reports success; otherwise the handler
					// closes the dialog and reports the failure.
					boolean result = KwFileUtils.mkdir(dir);
					if (result) {
						File tempFile = new File(dir,
								getNameByUrl(picUrl));
						KwFileUtils.fileWrite(tempFile,
								outputStream.toByteArray());
						
						try {
							// Registers a gallery entry in addition to the file saved under
							// Rendavio_images.
							MediaStore.Images.Media.insertImage(getContentResolver(), tempFile.getAbsolutePath(),getNameByUrl(picUrl),null);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						//扫描图库
						Intent scanBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								Uri.parse("file://"+ tempFile.getPath()));
						sendBroadcast(scanBroadcast);
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = tempFile.getAbsolutePath();
						handler.sendMessage(msg);
					} else {
						// What 0 tells the handler the save failed; what 1 below carries the saved
						// file path.
						handler.sendEmptyMessage(0);
					}
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	private String getNameByUrl(String url) {
		return url.substring(url.lastIndexOf("/"));
	}
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there; both branches close the dialog, if one is open, before the toast.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String saveDir = msg.obj.toString();
				if (dialog != null) {
					dialog.dismiss();
					dialog=null;
				}
				ToastUtils.makeTextShort(MyPhotoBroserActivity.this, "下载成功，保存于" + saveDir);
			} else if (msg.what == 0) {
				if (dialog != null) {
					dialog.dismiss();
					dialog=null;
				}
				ToastUtils.makeTextShort(MyPhotoBroserActivity.this, "图片保存失败");
			}
		}
	};

	/**
	 * Each page is a new PhotoView whose image is loaded by the shared ImageLoader, and
	 * destroyItem removes that view from the pager. isViewFromObject compares by identity because
	 * instantiateItem returns the view itself as the page key.
	 */
	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return bigImageUrl.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			mImageLoader.displayImage(bigImageUrl.get(position), photoView, options);
			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

}
