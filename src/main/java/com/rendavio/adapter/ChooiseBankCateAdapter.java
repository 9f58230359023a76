/*
 * Turns a list of named options into single-line rows from item_chooise_name that show only the
 * name. It accepts any BankCateBean subtype, which lets a subclass feed it other named beans. Rows
 * are recycled through a ViewHolder kept as the row's tag.
 */
package com.rendavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.bean.BankCateBean;

import java.util.ArrayList;

/**
 * The banks to choose the account's bank from (or other named options, see ChooiseSalaryAdapter);
 * each row shows the name.
 */
public class ChooiseBankCateAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	/**
	 * The wildcard type accepts lists of BankCateBean subtypes; elements can be read as
	 * BankCateBean for getName but not added.
	 */
	private ArrayList<? extends BankCateBean> list;

	public ChooiseBankCateAdapter(Context context, ArrayList<? extends BankCateBean> list) {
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_chooise_name, null);
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// getName is the only field shown; a null name gives an empty row.
		viewHolder.name_tv.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		private TextView name_tv;
	}
}
