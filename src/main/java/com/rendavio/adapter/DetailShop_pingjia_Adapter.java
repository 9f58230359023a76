/*
 * Turns a shop's reviews into item_pingjia rows: the reviewer's avatar loaded with the head-image
 * options, name, a RatingBar set from the stars string, content and creation time. Rows are
 * recycled through a ViewHolder kept as the row's tag.
 */
package com.rendavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.DetailShop_pingjiaBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * A shop's reviews: the reviewer, the stars given (1-5), the text and when it was written.
 */
public class DetailShop_pingjia_Adapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<DetailShop_pingjiaBean> list;
	private ImageLoader imageLoader;

	public DetailShop_pingjia_Adapter(Context context, ArrayList<DetailShop_pingjiaBean> list) {
		super();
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_pingjia, null);
			viewHolder.user_logo_iv = (ImageView) convertView.findViewById(R.id.user_logo_iv);
			viewHolder.username_tv = (TextView) convertView.findViewById(R.id.username_tv);
			viewHolder.stars_rb = (RatingBar) convertView.findViewById(R.id.stars_rb);
			viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			viewHolder.create_tm_tv = (TextView) convertView.findViewById(R.id.create_tm_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DetailShop_pingjiaBean bean = list.get(position);
		// Avatars use options_head rather than options_def, so they follow the head-image display
		// settings.
		imageLoader.displayImage(bean.getUser_logo(), viewHolder.user_logo_iv, OkitApplication.options_head);
		viewHolder.username_tv.setText(bean.getUsername());
		// A null or empty stars value sets zero stars instead of being parsed, and the recycled
		// bar is reset in this case too.
		if (bean.getStars() != null && bean.getStars().length() > 0) {
			// A non-empty value must be a whole-number string; for example "4" fills four stars.
			viewHolder.stars_rb.setRating(Integer.parseInt(bean.getStars()));
		} else {
			viewHolder.stars_rb.setRating(0);
		}
		viewHolder.content_tv.setText(bean.getContent());
		viewHolder.create_tm_tv.setText(bean.getCreate_tm());
		return convertView;
	}

	static class ViewHolder {
		private ImageView user_logo_iv;
		private TextView username_tv;
		private RatingBar stars_rb;
		private TextView content_tv;
		private TextView create_tm_tv;
	}
}
