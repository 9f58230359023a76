/*
 * Binds a grid of videos, one cell per E1_List_Videos: cover picture, URL-decoded description,
 * author name and like count. Each cell is made clickable and opens E3_Activity_VideosDetails with
 * that video's tid, started through JumperUtils from the Context passed to the constructor. Cells
 * are recycled through a ViewHolder held in their tag.
 */
package com.rendavio.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.activity.videos.E3_Activity_VideosDetails;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.list.E1_List_Videos;
import com.rendavio.util.JumperUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 酷拍视频格子：封面、内容、作者与赞数；点击打开视频详情
 */
public class E1_Adapter_Videos extends BaseAdapter {

	/**
	 * The same Context inflates cells and starts the details screen.
	 */
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<E1_List_Videos> list;
	private ImageLoader imageLoader;

	public E1_Adapter_Videos(Context context, ArrayList<E1_List_Videos> list) {
		super();
		this.mContext = context;
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return (list == null ? 0 : list.size());
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up once for each inflated cell, and recycled cells reuse the
		// cached holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_e1_videos, null);
			viewHolder.iv_pic = (ImageView) convertView
					.findViewById(R.id.iv_pic);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_zan = (TextView) convertView
					.findViewById(R.id.tv_zan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listener below can capture the item for this cell.
		final E1_List_Videos bean = list.get(position);
		imageLoader.displayImage(bean.getPic(), viewHolder.iv_pic,
				OkitApplication.options_def);
		// 内容以URL编码保存
		try {
			// Decoding handles '+' and %XX escapes, e.g. "Nice+shot%21" shows as "Nice shot!".
			viewHolder.tv_content.setText(URLDecoder.decode(bean.getContent(),
					"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		viewHolder.tv_name.setText(bean.getUsername());
		viewHolder.tv_zan.setText(bean.getZ_num());

		// A new listener is set on every bind so that a recycled cell opens the video it now
		// shows, not the one it was first inflated for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The video id travels in the bundle under the key "tid".
				bundle.putString("tid", bean.getTid());
				JumperUtils.JumpTo(mContext, E3_Activity_VideosDetails.class,
						bundle);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv_pic;
		private TextView tv_content;
		private TextView tv_name;
		private TextView tv_zan;
	}
}
