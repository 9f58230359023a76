/*
 * Lists the friends the user invited, one row per UserInfo: avatar and a display name. The
 * nickname is shown when it is set, and the user name is used when the nickname is empty. Rows are
 * recycled through a ViewHolder.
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
import com.rendavio.bean.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我邀请的好友：头像与昵称（没有昵称时显示用户名）
 */
public class F2_Adapter_GaiLv extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<UserInfo> list;
	private ImageLoader imageLoader;

	public F2_Adapter_GaiLv(Context context, ArrayList<UserInfo> list) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			// The lookups run only when a row is first inflated.
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_f2_gailv, null);
			viewHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		UserInfo bean = list.get(position);
		// This list takes the picture from getAvatar, where the other user lists use getUser_logo.
		imageLoader.displayImage(bean.getAvatar(), viewHolder.iv_head,
				OkitApplication.options_head);
		// getNickname must not return null. For example, nickname "" with username "u1" shows
		// "u1", while nickname "Bo" shows "Bo".
		if (bean.getNickname().isEmpty()) {
			viewHolder.tv_name.setText(bean.getUsername());
		} else {
			viewHolder.tv_name.setText(bean.getNickname());
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
	}
}
