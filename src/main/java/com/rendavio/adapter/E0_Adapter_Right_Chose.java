/*
 * Lists the board titles of the right-hand drawer, one text row per title, and highlights the row
 * whose index equals sel. Rows are recycled through a ViewHolder kept as the row's tag. On each
 * bind the text colour and background are set whether or not the row is highlighted.
 */
package com.rendavio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavio.R;

import java.util.ArrayList;

/**
 * 互动右侧抽屉的版块列表，当前页所在的一行高亮
 */
public class E0_Adapter_Right_Chose extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<String> titles;
	/** 当前选中的页（与 ViewPager 的页号一致） */
	private int sel;

	public E0_Adapter_Right_Chose(Context context, ArrayList<String> titles,
			int sel) {
		super();
		this.titles = titles;
		// sel is set only here and has no setter, so moving the highlight needs a new adapter.
		this.sel = sel;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (titles == null ? 0 : titles.size());
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_e0_right_chose, null);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_title.setText(titles.get(position));
		// Both branches set text colour and background so a recycled row that was highlighted is
		// repainted plainly; with five titles and sel 2, only the third row is highlighted, and a
		// sel of -1 highlights none.
		if (position == sel) {
			viewHolder.tv_title.setTextColor(Color.parseColor("#F48F1A"));
			convertView.setBackgroundColor(Color.parseColor("#FFF3E3"));
		} else {
			viewHolder.tv_title.setTextColor(Color.parseColor("#333333"));
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView tv_title;
	}
}
