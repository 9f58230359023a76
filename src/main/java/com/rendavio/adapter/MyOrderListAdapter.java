/*
 * Binds a list of MyOrderBean to item_order rows for a list widget. getCount sizes the list,
 * treating a null list as empty. getView inflates a row only when no recycled view is offered, and
 * caches its six TextViews in a ViewHolder stored as the view's tag, so reused rows skip the
 * lookups. The adapter keeps the caller's list reference without copying it, so data changes show
 * after notifyDataSetChanged.
 */
package com.rendavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.bean.MyOrderBean;

import java.util.ArrayList;

/**
 * Order rows: shop, order number, amount before and after the discount, time and whether the
 * order has been checked ("1") or not ("0").
 */
public class MyOrderListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<MyOrderBean> list;

	public MyOrderListAdapter(Context context, ArrayList<MyOrderBean> list) {
		super();
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows rather than failing here.
		return (list == null ? 0 : list.size());
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled view already carries its ViewHolder in its tag, set in this branch when it
		// was first built.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_order, null);
			viewHolder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
			viewHolder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
			viewHolder.order_num_tv = (TextView) convertView.findViewById(R.id.order_num_tv);
			viewHolder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
			viewHolder.pmoney_tv = (TextView) convertView.findViewById(R.id.pmoney_tv);
			viewHolder.create_tm_tv = (TextView) convertView.findViewById(R.id.create_tm_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MyOrderBean bean = list.get(position);
		viewHolder.company_tv.setText(bean.getCompany());
		// Only "1" shows as verified; any other value, including empty or null, shows as not
		// verified, and the constant-first equals never throws on null.
		if ("1".equals(bean.getStatus())) {
			viewHolder.status_tv.setText("已验证");
		} else {
			viewHolder.status_tv.setText("未验证");
		}
		// Labels for order number, payment amount and actual payment are prefixed; the values are
		// shown as they arrive.
		viewHolder.order_num_tv.setText("订单号:" + bean.getOrder_num());
		viewHolder.money_tv.setText("缴费金额:" + bean.getMoney());
		viewHolder.pmoney_tv.setText("实际缴费:" + bean.getPmoney());
		viewHolder.create_tm_tv.setText(bean.getCreate_tm());
		return convertView;
	}

	static class ViewHolder {
		private TextView company_tv;
		private TextView status_tv;
		private TextView order_num_tv;
		private TextView money_tv;
		private TextView pmoney_tv;
		private TextView create_tm_tv;
	}
}
