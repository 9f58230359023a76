/*
 * Binds the points ledger, one row per JifenBean: description, time string and the signed change.
 * It uses no image loader, only text. Rows are recycled through a ViewHolder in the row's tag.
 */
package com.rendavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.bean.JifenBean;

import java.util.List;

/**
 * Points ledger rows: what the entry was, when, and the amount in yuan (affect is in tenths, e.g.
 * -300 shows "-30.0").
 */
public class JifenAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<JifenBean> list;

	public JifenAdapter(Context context, List<JifenBean> list) {
		super();
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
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
		// All three TextViews are looked up once for each inflated row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_jifen, null);
			viewHolder.descrip_tv = (TextView) convertView.findViewById(R.id.descrip_tv);
			viewHolder.created_time_tv = (TextView) convertView.findViewById(R.id.created_time_tv);
			viewHolder.affect_tv = (TextView) convertView.findViewById(R.id.affect_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		JifenBean bean = list.get(position);
		viewHolder.descrip_tv.setText(bean.getDescrip());
		// The created time is shown as delivered, without reformatting.
		viewHolder.created_time_tv.setText(bean.getCreated_time());
		// A null or empty affect shows a literal "0". Any other value must parse as an int.
		if (bean.getAffect() != null && bean.getAffect().length() > 0) {
			int affect = Integer.parseInt(bean.getAffect());
			// Positive values get an explicit plus, and negatives keep their own minus: 15 shows
			// "+1.5", and "0" shows "0.0" because zero is not greater than zero.
			viewHolder.affect_tv.setText((affect > 0 ? "+" : "") + affect / 10.0);
		} else {
			viewHolder.affect_tv.setText("0");
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView descrip_tv;
		private TextView created_time_tv;
		private TextView affect_tv;
	}
}
