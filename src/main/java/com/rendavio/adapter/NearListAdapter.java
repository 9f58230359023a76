/*
 * Binds shop rows of item_shop_row for the nearby, category and search lists. Each row holds a
 * logo, company name, address, rebate ratio, rebate points and distance. Views are cached in a
 * ViewHolder tag on first inflation and reused for recycled rows. Each text field gets a value on
 * every bind, with a fallback for null or empty data, so a recycled row never shows another shop's
 * values. The caller's list is kept by reference and a null list gives zero rows.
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
import com.rendavio.bean.NewCommonListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shop rows of the nearby, category and search lists: logo, name, address, rebate and, when the
 * list was asked for around a position, the distance.
 */
public class NearListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	/**
	 * The wildcard accepts lists of any NewCommonListBean subclass without copying.
	 */
	private ArrayList<? extends NewCommonListBean> list;
	private ImageLoader imageLoader;

	public NearListAdapter(Context context, ArrayList<? extends NewCommonListBean> list) {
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
			// Inflated with a null parent, so the row's root layout parameters are not resolved
			// against the list.
			convertView = mLayoutInflater.inflate(R.layout.item_shop_row, null);
			viewHolder.shop_logo_iv = (ImageView) convertView.findViewById(R.id.shop_logo_iv);
			viewHolder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
			viewHolder.des_tv = (TextView) convertView.findViewById(R.id.des_tv);
			viewHolder.rebate_ratio_tv = (TextView) convertView.findViewById(R.id.rebate_ratio_tv);
			viewHolder.rebate_num_tv = (TextView) convertView.findViewById(R.id.rebate_num_tv);
			viewHolder.distance_tv = (TextView) convertView.findViewById(R.id.distance_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		NewCommonListBean bean = list.get(position);
		// Asynchronous load; options_def supplies the placeholder for loading, empty URI and
		// failure.
		imageLoader.displayImage(bean.getLogo(), viewHolder.shop_logo_iv, OkitApplication.options_def);
		viewHolder.company_tv.setText(bean.getCompany());
		// An empty or null address shows a text saying the shop has no address yet, instead of a
		// bare label.
		if (bean.getDes() != null && bean.getDes().length() > 0) {
			viewHolder.des_tv.setText("地址:" + bean.getDes());
		} else {
			viewHolder.des_tv.setText("暂无商家地址");
		}
		// The ratio is shown raw with "%", e.g. "3" gives "返现比例:3%", and it falls back to 0%.
		if (bean.getRebate_ratio() != null && bean.getRebate_ratio().length() > 0) {
			viewHolder.rebate_ratio_tv.setText("返现比例:" + bean.getRebate_ratio() + "%");
		} else {
			viewHolder.rebate_ratio_tv.setText("返现比例:0%");
		}
		if (bean.getRebate_num() != null && bean.getRebate_num().length() > 0) {
			viewHolder.rebate_num_tv.setText("返现积分:" + bean.getRebate_num() + "积分");
		} else {
			viewHolder.rebate_num_tv.setText("返现积分:0积分");
		}
		// A distance "1.2" shows as "1.2km". An empty or null distance clears the text explicitly,
		// because a recycled row could otherwise still show the previous shop's distance.
		if (bean.getDistance() != null && bean.getDistance().length() > 0) {
			viewHolder.distance_tv.setText(bean.getDistance() + "km");
		} else {
			viewHolder.distance_tv.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView shop_logo_iv;
		private TextView company_tv;
		private TextView des_tv;
		private TextView rebate_ratio_tv;
		private TextView rebate_num_tv;
		private TextView distance_tv;
	}
}
