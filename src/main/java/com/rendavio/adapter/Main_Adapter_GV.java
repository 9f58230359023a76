/*
 * Binds a grid of shop categories, one cell per E0_List_Cate with an icon and a name. The Context
 * argument is used only to inflate cells, while the separate Activity starts CommonShopListActNew
 * through JumperUtils with the category id and name. Cells are recycled through a ViewHolder.
 */
package com.rendavio.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.activity.main.CommonShopListActNew;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.list.E0_List_Cate;
import com.rendavio.util.JumperUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The home page's shop categories: icon and name; a tap opens that category's shop list.
 */
public class Main_Adapter_GV extends BaseAdapter {

	/**
	 * The Activity starts the shop list. It is kept apart from the Context that inflates cells.
	 */
	private Activity mActivity;
	private LayoutInflater mLayoutInflater;
	private ArrayList<E0_List_Cate> list;
	private ImageLoader imageLoader;

	public Main_Adapter_GV(Context context, ArrayList<E0_List_Cate> list, Activity activity) {
		super();
		this.mActivity = activity;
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
		// Views are looked up once for each inflated cell.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_main_gv, null);
			viewHolder.cate_pic_iv = (ImageView) convertView.findViewById(R.id.cate_pic_iv);
			viewHolder.cate_name_tv = (TextView) convertView.findViewById(R.id.cate_name_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final E0_List_Cate bean = list.get(position);
		// Category icons load with the default display options.
		imageLoader.displayImage(bean.getPic(), viewHolder.cate_pic_iv, OkitApplication.options_def);
		viewHolder.cate_name_tv.setText(bean.getName());
		// A fresh listener is set on each bind so that a recycled cell opens the category it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// CAT_ID carries the category id, and TITLE carries its name.
				bundle.putString("CAT_ID", bean.getId());
				bundle.putString("TITLE", bean.getName());
				JumperUtils.JumpTo(mActivity, CommonShopListActNew.class, bundle);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private ImageView cate_pic_iv;
		private TextView cate_name_tv;
	}
}
