/*
 * Turns a list of withdrawals into item_getmoney rows: order number with a label, creation time,
 * amount with a yuan suffix, and a status string chosen from the status code. Rows are recycled
 * through a ViewHolder kept as the row's tag.
 */
package com.rendavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.bean.GetMoneyData;

import java.util.ArrayList;

/**
 * Withdrawals of the month: number, amount, time and progress (status "1" submitted, "2" at the
 * bank, "3" paid out, "4" failed).
 */
public class D19_GetMoneyListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<GetMoneyData> list;

	public D19_GetMoneyListAdapter(Context context, ArrayList<GetMoneyData> list) {
		super();
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView assume it is non-null.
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
			convertView = mLayoutInflater.inflate(R.layout.item_getmoney, null);
			viewHolder.order_num_tv = (TextView) convertView.findViewById(R.id.order_num_tv);
			viewHolder.create_tm_tv = (TextView) convertView.findViewById(R.id.create_tm_tv);
			viewHolder.cash_money_tv = (TextView) convertView.findViewById(R.id.cash_money_tv);
			viewHolder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GetMoneyData bean = list.get(position);
		viewHolder.order_num_tv.setText("提现单号:" + bean.getOrder_num());
		viewHolder.create_tm_tv.setText(bean.getCreate_tm());
		// The amount gets a yuan suffix; for example 150.00 shows as "150.00元".
		viewHolder.cash_money_tv.setText(bean.getCash_money() + "元");
		// Codes are compared with the constant first, so a null status does not throw and falls to
		// the blank case.
		if ("1".equals(bean.getStatus())) {
			viewHolder.status_tv.setText("提交申请");
		} else if ("2".equals(bean.getStatus())) {
			viewHolder.status_tv.setText("银行处理中");
		} else if ("3".equals(bean.getStatus())) {
			viewHolder.status_tv.setText("提现成功");
		} else if ("4".equals(bean.getStatus())) {
			viewHolder.status_tv.setText("提现失败");
		} else {
			// Any other code clears the label; without this a recycled row would keep the previous
			// row's status.
			viewHolder.status_tv.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView order_num_tv;
		private TextView create_tm_tv;
		private TextView cash_money_tv;
		private TextView status_tv;
	}
}
