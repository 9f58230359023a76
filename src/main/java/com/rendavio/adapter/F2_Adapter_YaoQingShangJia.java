/*
 * Lists the shops the user invited, one row per F2_List_YaoQingShangJia: logo, shop name and
 * description. Tapping a row opens DetailShop through JumperUtils, started from the Context passed
 * to the constructor, with the row's uid, name and shop id in a bundle. Rows are recycled through
 * a ViewHolder kept in the tag.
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
import com.rendavio.activity.main.DetailShop;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.list.F2_List_YaoQingShangJia;
import com.rendavio.util.JumperUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我邀请的商家：logo、店名与地址；点击打开商家详情
 */
public class F2_Adapter_YaoQingShangJia extends BaseAdapter {

	/**
	 * This Context inflates rows and also launches DetailShop.
	 */
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<F2_List_YaoQingShangJia> list;
	private ImageLoader imageLoader;

	public F2_Adapter_YaoQingShangJia(Context context,
			ArrayList<F2_List_YaoQingShangJia> list) {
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
		// The three child views are looked up once for each inflated row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_f2_yaoqingshangjia, null);
			viewHolder.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			viewHolder.tv_company = (TextView) convertView
					.findViewById(R.id.tv_company);
			viewHolder.tv_des = (TextView) convertView
					.findViewById(R.id.tv_des);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listener can capture the item for this row.
		final F2_List_YaoQingShangJia bean = list.get(position);
		// Logos use the default display options rather than the head options used for avatars.
		imageLoader.displayImage(bean.getLogo(), viewHolder.iv_logo,
				OkitApplication.options_def);
		viewHolder.tv_company.setText(bean.getCompany());
		viewHolder.tv_des.setText(bean.getDes());
		// The listener is replaced on every bind so that a recycled row opens the shop it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The keys UID, TITLE and SHOPID carry the row's uid, company name and shop id.
				bundle.putString("UID", bean.getUid());
				bundle.putString("TITLE", bean.getCompany());
				bundle.putString("SHOPID", bean.getShop_id());
				JumperUtils.JumpTo(mContext, DetailShop.class, bundle);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv_logo;
		private TextView tv_company;
		private TextView tv_des;
	}
}
