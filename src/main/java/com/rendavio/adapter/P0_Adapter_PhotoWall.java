/*
 * Feeds a photo grid from P0_List_PhotoWall items. For type 1 with fewer than MAX_PHOTOS photos, a
 * leading add cell sits at position 0 and shifts every photo one position down. hasAddCell is
 * checked again in getCount, getItem and getView on each call, so the add cell disappears once the
 * list reaches the limit and the grid is refreshed. getView tells the add cell from a photo by the
 * null that getItem returns for it.
 */
package com.rendavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.list.P0_List_PhotoWall;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 照片墙：type 1 为自己的照片墙，不满20张时第0格是“添加照片”，照片从第1格起；
 * 其他 type 只显示照片
 */
public class P0_Adapter_PhotoWall extends BaseAdapter {

	/** 照片数少于它时才显示添加格 */
	private static final int MAX_PHOTOS = 20;

	private LayoutInflater mLayoutInflater;
	/**
	 * Unlike the other adapters, there is no null check on this list, so it must not be null.
	 */
	private ArrayList<P0_List_PhotoWall> list;
	private int type;
	private ImageLoader imageLoader;

	public P0_Adapter_PhotoWall(Context context,
			ArrayList<P0_List_PhotoWall> list, int type) {
		super();
		this.list = list;
		this.type = type;
		mLayoutInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	/** 是否在第0格显示添加按钮 */
	private boolean hasAddCell() {
		// With type 1, 19 photos give true and a count of 20, and 20 photos give false and a count
		// of 20. Any other type never gets the add cell.
		return type == 1 && list.size() < MAX_PHOTOS;
	}

	@Override
	public int getCount() {
		return hasAddCell() ? list.size() + 1 : list.size();
	}

	@Override
	public Object getItem(int position) {
		if (hasAddCell()) {
			// Position 0 is the add cell and yields null. Position n maps to list index n-1, so
			// with 3 photos positions 1..3 read indices 0..2.
			return position == 0 ? null : list.get(position - 1);
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_p0_photowall,
					null);
			viewHolder.iv_img = (ImageView) convertView
					.findViewById(R.id.iv_img);
			viewHolder.tv_add = (TextView) convertView
					.findViewById(R.id.tv_add);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		P0_List_PhotoWall bean = (P0_List_PhotoWall) getItem(position);
		if (bean == null) {
			// Cancels any load still pending from the view's previous photo, so a late image
			// cannot land on the add cell, and then clears the image.
			imageLoader.cancelDisplayTask(viewHolder.iv_img);
			viewHolder.iv_img.setImageDrawable(null);
			viewHolder.tv_add.setVisibility(View.VISIBLE);
		} else {
			// Hides the add label because this view may have been the add cell before it was
			// recycled.
			viewHolder.tv_add.setVisibility(View.GONE);
			imageLoader.displayImage(bean.getPic(), viewHolder.iv_img,
					OkitApplication.options_def);
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv_img;
		private TextView tv_add;
	}
}
