/*
 * Lists the users who liked a post, one row per E2_List_Zan: avatar, user name and signature. An
 * empty signature is replaced by a fixed placeholder line saying the user has not written one yet.
 * Rows are recycled through a ViewHolder in the row's tag.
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
import com.rendavio.bean.list.E2_List_Zan;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 点赞的人：头像、昵称与个性签名
 */
public class E3_Adapter_ZanList extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<E2_List_Zan> list;
	private ImageLoader imageLoader;

	public E3_Adapter_ZanList(Context context, ArrayList<E2_List_Zan> list) {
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
		// The three child views are found once for each inflated row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_e3_zanlist,
					null);
			viewHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_sign = (TextView) convertView
					.findViewById(R.id.tv_sign);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Unlike the avatar strip, this list must not hold null entries, because bean is used
		// without a check.
		E2_List_Zan bean = list.get(position);
		imageLoader.displayImage(bean.getUser_logo(), viewHolder.iv_head,
				OkitApplication.options_head);
		viewHolder.tv_name.setText(bean.getUsername());
		// getBbs_sign must not return null here. The placeholder is set explicitly because a
		// recycled row would otherwise keep the previous user's signature.
		if (bean.getBbs_sign().isEmpty()) {
			viewHolder.tv_sign.setText("主人很懒,暂未发表个性签名！");
		} else {
			viewHolder.tv_sign.setText(bean.getBbs_sign());
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_sign;
	}
}
