package com.rendavio.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavio.R;

/**
 * One month as a grid of 7 columns, Sunday first. The cells before the 1st are blank and cannot
 * be tapped, so every tappable cell is a day of the shown month.
 */
public class CalendarAdapter extends BaseAdapter {

	private static final int NORMAL_BG = Color.parseColor("#FFFFFF");
	private static final int NORMAL_TEXT = Color.parseColor("#333333");
	private static final int CHECKED_BG = Color.parseColor("#FFAA00");
	private static final int CHECKED_TEXT = Color.parseColor("#FFFFFF");

	private LayoutInflater inflater;
	private int showYear;
	private int showMonth;
	private int startPosition;// 1号所在的格子
	private int endPosition;// 最后一天所在的格子
	private int checkedPosition = -1;

	/**
	 * month is 1-12.
	 */
	public CalendarAdapter(Context context, int year, int month) {
		inflater = LayoutInflater.from(context);
		showYear = year;
		showMonth = month;
		SpecialCalendar sc = new SpecialCalendar();
		startPosition = sc.getWeekdayOfMonth(year, month);
		endPosition = startPosition + sc.getDaysOfMonth(year, month) - 1;
	}

	@Override
	public int getCount() {
		return endPosition + 1;
	}

	@Override
	public Object getItem(int position) {
		return getDateByClickItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return startPosition == 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return position >= startPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.d15_calendar_item, parent, false);
			holder = new CalendarItemViewHolder();
			holder.day_tv = (TextView) convertView.findViewById(R.id.calendar_day_tv);
			convertView.setTag(holder);
		} else {
			holder = (CalendarItemViewHolder) convertView.getTag();
		}
		holder.position = position;
		if (position < startPosition) {
			holder.day_tv.setText("");
		} else {
			holder.day_tv.setText(String.valueOf(getDateByClickItem(position).getDay()));
		}
		if (position == checkedPosition) {
			setCheckedBackground(convertView);
		} else {
			setNormalStyle(convertView);
		}
		return convertView;
	}

	public int getStartPositon() {
		return startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}

	public int getShowYear() {
		return showYear;
	}

	public int getShowMonth() {
		return showMonth;
	}

	public CalendarDay getDateByClickItem(int position) {
		return new CalendarDay(position - startPosition + 1);
	}

	/**
	 * Marks the cell as the chosen day; getView keeps the mark when the cell is drawn again.
	 */
	public void setCheckedBackground(View view) {
		CalendarItemViewHolder holder = (CalendarItemViewHolder) view.getTag();
		checkedPosition = holder.position;
		view.setBackgroundColor(CHECKED_BG);
		holder.day_tv.setTextColor(CHECKED_TEXT);
	}

	/**
	 * Gives the earlier chosen cell its plain look back.
	 */
	public void recoverStyle(View view, int[] position) {
		setNormalStyle(view);
	}

	private void setNormalStyle(View view) {
		CalendarItemViewHolder holder = (CalendarItemViewHolder) view.getTag();
		view.setBackgroundColor(NORMAL_BG);
		holder.day_tv.setTextColor(NORMAL_TEXT);
	}

	public static class CalendarItemViewHolder {
		TextView day_tv;
		int position;
	}

	/**
	 * A day of the shown month.
	 */
	public static class CalendarDay {
		private int day;

		public CalendarDay(int day) {
			this.day = day;
		}

		public int getDay() {
			return day;
		}
	}
}
