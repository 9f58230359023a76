/*
 * Binds shop rows of item_myshop: an asynchronously loaded logo, the shop name, and the rebate
 * ratio and rebate points with zero fallbacks. Each row's views are cached in a ViewHolder tag, so
 * recycled rows skip lookups. Every field is set on each bind, including the fallbacks, so a
 * reused row never keeps the previous shop's text. The caller's list is held by reference and a
 * null list counts as empty.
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
import com.rendavio.bean.MyShopBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shop rows: logo, name and the shop's rebate ratio and rebate points.
 */
public class MyShopAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	/**
	 * The wildcard lets callers pass lists of MyShopBean subclasses, such as CommonShopBean rows,
	 * without copying.
	 */
	private ArrayList<? extends MyShopBean> list;
	private ImageLoader imageLoader;

	public MyShopAdapter(Context context, ArrayList<? extends MyShopBean> list) {
		super();
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
		// This is the shared singleton configured in OkitApplication.initImageLoader, which must
		// have run before any row is bound.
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
			convertView = mLayoutInflater.inflate(R.layout.item_myshop, null);
			viewHolder.shop_logo_iv = (ImageView) convertView.findViewById(R.id.shop_logo_iv);
			viewHolder.shop_name_tv = (TextView) convertView.findViewById(R.id.shop_name_tv);
			viewHolder.rebate_ratio_tv = (TextView) convertView.findViewById(R.id.rebate_ratio_tv);
			viewHolder.rebate_num_tv = (TextView) convertView.findViewById(R.id.rebate_num_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MyShopBean bean = list.get(position);
		// Loads asynchronously into the recycled ImageView, and options_def shows its placeholder
		// while loading, for an empty URI and on failure.
		imageLoader.displayImage(bean.getLogo(), viewHolder.shop_logo_iv, OkitApplication.options_def);
		viewHolder.shop_name_tv.setText(bean.getShop_name());
		// A null or empty ratio shows "0%"; otherwise the raw string gets a percent sign, e.g. "5"
		// becomes "返现比例:5%".
		if (bean.getRebate_ratio() != null && bean.getRebate_ratio().length() > 0) {
			viewHolder.rebate_ratio_tv.setText("返现比例:" + bean.getRebate_ratio() + "%");
		} else {
			viewHolder.rebate_ratio_tv.setText("返现比例:0%");
		}
		// Points follow the same rule, e.g. "20" becomes "返现积分:20积分", and a null or empty value
		// shows zero points.
		if (bean.getRebate_num() != null && bean.getRebate_num().length() > 0) {
			viewHolder.rebate_num_tv.setText("返现积分:" + bean.getRebate_num() + "积分");
		} else {
			viewHolder.rebate_num_tv.setText("返现积分:0积分");
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView shop_logo_iv;
		private TextView shop_name_tv;
		private TextView rebate_ratio_tv;
		private TextView rebate_num_tv;
	}
}
