/*
 * Fills an image grid from a list of image URL strings, one thumbnail per cell loaded with the
 * default display options. Cells are recycled through a ViewHolder, so each bind reloads the image
 * for the current URL.
 */
package com.rendavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rendavio.R;
import com.rendavio.base.OkitApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片九宫格：每格一张缩略图（个人主页的动态图片，帖子行里的图片也用它）
 */
public class IM_Adapter_GV extends BaseAdapter {

	protected Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<String> list;
	private ImageLoader imageLoader;

	public IM_Adapter_GV(Context context, ArrayList<String> list) {
		super();
		this.mContext = context;
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return (list == null ? 0 : list.size());
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The single ImageView is looked up once for each inflated cell.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_gv_img, null);
			viewHolder.iv_img = (ImageView) convertView
					.findViewById(R.id.iv_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each string is passed directly to ImageLoader as the image URI, and a recycled cell is
		// pointed at its new URL on every call.
		imageLoader.displayImage(list.get(position), viewHolder.iv_img,
				OkitApplication.options_def);
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv_img;
	}
}
