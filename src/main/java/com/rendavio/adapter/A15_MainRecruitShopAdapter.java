/*
 * Binds MainRecruitShopBean entries to plain shop rows showing company, intro, address, a count
 * and a logo. It uses the same holder-in-tag recycling as the other list adapters. For a non-null
 * bean, each text view is rewritten on every bind. A null or empty field falls back to a
 * placeholder name, an empty string or "0", so recycled rows drop an earlier row's text. Logos
 * load asynchronously through the shared ImageLoader with the default options. Unlike the recruit
 * adapter built on the same bean, this one shows no job data and sets no listeners.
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
import com.rendavio.bean.MainRecruitShopBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class A15_MainRecruitShopAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<MainRecruitShopBean> list;

	private ImageLoader imageLoader;

	public A15_MainRecruitShopAdapter(Context context,
                                      ArrayList<MainRecruitShopBean> list) {
		super();
		this.mContext = context;
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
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
		// Rows are inflated without a parent, and their views are cached in the holder so recycled
		// rows skip the lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.a15_mainrecruitshop_item, null);
			viewHolder.zhuanfa_shopname_tv = (TextView) convertView
					.findViewById(R.id.zhuanfa_shopname_tv);
			viewHolder.intronew_tv = (TextView) convertView
					.findViewById(R.id.intronew_tv);
			viewHolder.des_tv = (TextView) convertView.findViewById(R.id.des_tv);

			viewHolder.zhuanfa_shop_logo = (ImageView) convertView
					.findViewById(R.id.zhuanfa_shop_logo);
			viewHolder.attention_count_tv = (TextView) convertView
					.findViewById(R.id.attention_count_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MainRecruitShopBean bean = list.get(position);
		if (bean != null) {
			if (bean.getCompany() != null && bean.getCompany().length() > 0) {
				viewHolder.zhuanfa_shopname_tv.setText(bean.getCompany());
			} else {
				viewHolder.zhuanfa_shopname_tv.setText("示例企业");
			}
			if (bean.getIntro_new() != null && bean.getIntro_new().length() > 0) {
				// Intro "X" shows "简介:X" with an ASCII colon. An empty intro leaves the view blank
				// but still visible.
				viewHolder.intronew_tv.setText("简介:" + bean.getIntro_new());
			} else {
				viewHolder.intronew_tv.setText("");
			}
			if (bean.getDes() != null && bean.getDes().length() > 0) {
				viewHolder.des_tv.setText("地址:" + bean.getDes());
			} else {
				viewHolder.des_tv.setText("");
			}

			if (bean.getNum() != null && bean.getNum().length() > 0) {
				// The count is shown bare, with "0" when it is null or empty.
				viewHolder.attention_count_tv.setText(bean.getNum());
			} else {
				viewHolder.attention_count_tv.setText("0");
			}

			// The logo request is issued on every bind, so a recycled ImageView is handed to the
			// loader again with this row's logo url.
			imageLoader.displayImage(bean.getLogo(),
					viewHolder.zhuanfa_shop_logo, OkitApplication.options_def);
		}

		return convertView;
	}

	static class ViewHolder {
		private TextView zhuanfa_shopname_tv;
		private TextView attention_count_tv;
		private TextView des_tv;
		private TextView intronew_tv;
		private ImageView zhuanfa_shop_logo;

	}

	public interface ZhuanfaBtnClickListener {
		public void onZhuanfaBtnClick(View v);
	}
}
