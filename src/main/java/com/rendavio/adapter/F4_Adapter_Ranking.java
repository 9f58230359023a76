/*
 * Shows a ranking of users by invited shops, one row per F4_List_Ranking: rank, avatar, name and a
 * count line. Order and rank values come from the list as given, and the adapter neither sorts nor
 * computes ranks. Rows are recycled through a ViewHolder.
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
import com.rendavio.bean.list.F4_List_Ranking;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 邀请商家排行榜：名次、头像、昵称与邀请的商家数
 */
public class F4_Adapter_Ranking extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<F4_List_Ranking> list;
	private ImageLoader imageLoader;

	public F4_Adapter_Ranking(Context context, ArrayList<F4_List_Ranking> list) {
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
		// Views are looked up once for each inflated row and cached in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_f4_ranking,
					null);
			viewHolder.tv_rank = (TextView) convertView
					.findViewById(R.id.tv_rank);
			viewHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		F4_List_Ranking bean = list.get(position);
		// The rank comes from the bean, not from the position, so any ties or gaps in the list's
		// ranks appear as delivered.
		viewHolder.tv_rank.setText(bean.getRank());
		// The avatar loads with the shared head display options.
		imageLoader.displayImage(bean.getUser_logo(), viewHolder.iv_head,
				OkitApplication.options_head);
		viewHolder.tv_name.setText(bean.getUsername());
		// A count of 3 renders as "邀请商家 3 家".
		viewHolder.tv_count.setText("邀请商家 " + bean.getCount_shop() + " 家");
		return convertView;
	}

	static class ViewHolder {
		private TextView tv_rank;
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_count;
	}
}
