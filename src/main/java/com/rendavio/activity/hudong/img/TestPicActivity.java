/*
 * An album picker that uses one grid in two modes: the album list when currentBucket is null, and
 * one album's images otherwise. loadBuckets reads MediaStore once at creation, grouping images by
 * bucket. Tapping an image toggles it in selected, capped so that Bimp.drr plus selected stays
 * within MAX_PICS. Done appends the new paths to Bimp.drr and finishes. Back from inside an album
 * returns to the album list instead of closing.
 */
package com.rendavio.activity.hudong.img;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从手机相册选图：先列出相册，进入相册后点选图片，点“完成”把选中的图片路径加进 Bimp.drr
 */
public class TestPicActivity extends BaseActivity {

	/** Bimp.drr 里最多放的图片张数 */
	public static final int MAX_PICS = 9;

	private GridView testpic_gv;
	private PicAdapter adapter;
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/** 正在看的相册，为 null 时显示相册列表 */
	private ImageBucket currentBucket;
	/**
	 * These are the paths picked during this visit. They reach Bimp.drr only on Done, so leaving
	 * with Back discards them.
	 */
	private List<String> selected = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testpic_activity_grid);
		registerOnBack();
		setHeaderRightBtn("完成", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (String path : selected) {
					// Paths already in drr are skipped, so picking a photo that is already
					// attached does not add it twice.
					if (!Bimp.drr.contains(path)) {
						Bimp.drr.add(path);
					}
				}
				finish();
			}
		});
		testpic_gv = (GridView) findViewById(R.id.testpic_gv);
		adapter = new PicAdapter();
		testpic_gv.setAdapter(adapter);
		testpic_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// One click handler serves both modes. The position indexes buckets in list mode
				// and currentBucket.imageList inside an album.
				if (currentBucket == null) {
					showBucket(buckets.get(position));
				} else {
					toggle(currentBucket.imageList.get(position));
				}
			}
		});
		loadBuckets();
		// The screen starts in album-list mode, and this call also sets the title.
		showBucket(null);
	}

	/**
	 * 按相册分组读取 MediaStore 中的图片
	 */
	private void loadBuckets() {
		// Maps an image id to its thumbnail file. Images without an entry get a null
		// thumbnailPath, and the grid falls back to the full image.
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor thumbCursor = getContentResolver().query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID,
						MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (thumbCursor != null) {
			while (thumbCursor.moveToNext()) {
				// If several thumbnail rows share an image id, the later row overwrites the
				// earlier one.
				thumbnails.put(thumbCursor.getString(0), thumbCursor.getString(1));
			}
			thumbCursor.close();
		}

		// LinkedHashMap keeps buckets in order of first appearance. Since images arrive
		// newest-modified first, the album holding the most recently modified image comes first.
		Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				item.thumbnailPath = thumbnails.get(item.imageId);
				String bucketId = cursor.getString(2);
				ImageBucket bucket = bucketMap.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					// The album name is taken from the first row seen for that bucket.
					bucket.bucketName = cursor.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketMap.put(bucketId, bucket);
				}
				bucket.imageList.add(item);
				// count always equals imageList.size() and is shown in the album label.
				bucket.count++;
			}
			cursor.close();
		}
		// A bucket is only created when it receives an image, so every bucket has at least one
		// image; getView relies on this for the cover.
		buckets.addAll(bucketMap.values());
	}

	private void showBucket(ImageBucket bucket) {
		currentBucket = bucket;
		if (bucket == null) {
			setHeaderTitle("相册");
		} else {
			setHeaderTitle(bucket.bucketName);
		}
		adapter.notifyDataSetChanged();
	}

	private void toggle(ImageItem item) {
		if (item.isSelected) {
			item.isSelected = false;
			selected.remove(item.imagePath);
		} else if (Bimp.drr.size() + selected.size() < MAX_PICS) {
			item.isSelected = true;
			selected.add(item.imagePath);
		} else {
			ToastUtils.makeTextShort(this, "最多选择" + MAX_PICS + "张图片");
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 在某个相册里时，返回先回到相册列表
	 */
	@Override
	protected void onFinished() {
		if (currentBucket != null) {
			showBucket(null);
		} else {
			super.onFinished();
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware Back key behaves the same as the onFinished override above.
		if (currentBucket != null) {
			showBucket(null);
		} else {
			super.onBackPressed();
		}
	}

	private class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count depends on the mode, and the notifyDataSetChanged in showBucket is what
			// switches the grid.
			return currentBucket == null ? buckets.size() : currentBucket.imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return currentBucket == null ? buckets.get(position) : currentBucket.imageList
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.testpic_item_cell, parent, false);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.testpic_item_iv);
			TextView name = (TextView) convertView.findViewById(R.id.testpic_item_name);
			TextView check = (TextView) convertView.findViewById(R.id.testpic_item_check);
			ImageItem item;
			if (currentBucket == null) {
				ImageBucket bucket = buckets.get(position);
				// The cover is the album's first image, which is its newest given the query order.
				item = bucket.imageList.get(0);
				name.setVisibility(View.VISIBLE);
				name.setText(bucket.bucketName + "(" + bucket.count + ")");
				check.setVisibility(View.GONE);
			} else {
				item = currentBucket.imageList.get(position);
				name.setVisibility(View.GONE);
				check.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			}
			String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
			ImageLoader.getInstance().displayImage("file://" + path, iv, OkitApplication.options_def);
			return convertView;
		}
	}
}
