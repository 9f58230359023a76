/*
 * Binds a list of tips, one row per E3_DashangListBean: the tipper's avatar and name, the time
 * string, and the amount. The amount is numeric in tenths of a yuan and is shown with a yuan sign
 * after dividing by ten. Rows are recycled through a ViewHolder in the row's tag.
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
import com.rendavio.bean.E3_DashangListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 打赏记录：打赏人、时间与金额（num 以角为单位）
 */
public class E3_Adapter_Dashang extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<E3_DashangListBean> list;
	private ImageLoader imageLoader;

	public E3_Adapter_Dashang(Context context,
			ArrayList<E3_DashangListBean> list) {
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
		// Views are looked up once for each inflated row and reused through the tag afterwards.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_e3_dashang,
					null);
			viewHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.tv_num = (TextView) convertView
					.findViewById(R.id.tv_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		E3_DashangListBean bean = list.get(position);
		// The avatar loads with the shared head display options.
		imageLoader.displayImage(bean.getUser_logo(), viewHolder.iv_head,
				OkitApplication.options_head);
		viewHolder.tv_name.setText(bean.getUsername());
		// create_tm is shown exactly as delivered, unlike the lists that parse and reformat
		// create_date.
		viewHolder.tv_time.setText(bean.getCreate_tm());
		// Dividing by 10.0 forces floating-point division: num 25 shows "¥ 2.5", and num 100 shows
		// "¥ 10.0" because Java prints one decimal for whole doubles.
		viewHolder.tv_num.setText("¥ " + (bean.getNum() / 10.0));
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_num;
	}
}
