/*
 * Fills a strip of liker avatars in a post's details from a list of E2_List_Zan. Any null entry
 * stands for the like icon instead of a person, so callers place that icon by putting null in the
 * list. Every other cell loads that liker's avatar. Cells are recycled through a ViewHolder.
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
import com.rendavio.bean.list.E2_List_Zan;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 帖子详情里点赞人的头像条；第0格为空（null）时显示赞图标
 */
public class E2_Adapter_GV_Zan extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<E2_List_Zan> list;
	private ImageLoader imageLoader;

	public E2_Adapter_GV_Zan(Context context, ArrayList<E2_List_Zan> list) {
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
		// The single ImageView is looked up once for each inflated cell.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_e2_gv_zan, null);
			viewHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		E2_List_Zan bean = list.get(position);
		// A null entry shows the static like icon instead of a user.
		if (bean == null) {
			// Cancelling first stops a pending avatar load for this recycled ImageView from
			// replacing the icon once it finishes.
			imageLoader.cancelDisplayTask(viewHolder.iv_head);
			viewHolder.iv_head.setImageResource(R.drawable.icon_zan);
		} else {
			// Non-null entries must supply getUser_logo, which is loaded with the head options.
			imageLoader.displayImage(bean.getUser_logo(), viewHolder.iv_head,
					OkitApplication.options_head);
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv_head;
	}
}
