/*
 * Shows a month grid of days for the payment records; the previous and next buttons move year and
 * month with wrap-around and rebuild the adapter, and taps on days go to
 * CalendarItemOnclickListener. The static calV and previous-tap fields are shared with that
 * listener, so showMonth clears the remembered tap each time it installs a new month.
 */
package com.rendavio.activity.myhome;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.widget.calendar.CalendarAdapter;
import com.rendavio.widget.calendar.CalendarItemOnclickListener;

import java.util.Calendar;

/**
 * 收款明细：按月显示日历，点击某一天由 CalendarItemOnclickListener 加载当天的收款记录
 */
public class D15_Calendar_ShouMoneyAct extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The shown month and the last tapped day, read and written by CalendarItemOnclickListener.
	 */
	public static CalendarAdapter calV = null;
	/**
	 * Null means no day tapped yet in the shown month; showMonth resets it.
	 */
	public static View previousOnclickDateView = null;
	public static int[] previousOnclickDateViewPosition = new int[3];// 位置、日期、星期几

	private GridView gridView;
	private TextView month_tv;
	private LinearLayout root_calendar_layout_id;
	private int year;
	/**
	 * Converted from Calendar's 0-based MONTH in initView; onClick wraps 0 to 12 with year minus
	 * one and 13 to 1 with year plus one, so going back from month 1 lands on month 12 of the year
	 * before.
	 */
	private int month;// 1-12

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d15_calendar_shoumoney_layout);
		initView();
	}

	private void initView() {
		registerOnBack();
		setHeaderTitle("收款明细");

		Calendar today = Calendar.getInstance();
		year = today.get(Calendar.YEAR);
		month = today.get(Calendar.MONTH) + 1;

		root_calendar_layout_id = (LinearLayout) findViewById(R.id.root_calendar_layout_id);
		month_tv = (TextView) findViewById(R.id.month_tv);
		month_tv.setOnClickListener(this);
		findViewById(R.id.prev_month_tv).setOnClickListener(this);
		findViewById(R.id.next_month_tv).setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.calendar_gv);
		// The listener looks up the order list views at once, so the content view is set first.
		gridView.setOnItemClickListener(new CalendarItemOnclickListener(this, this));
		showMonth();
	}

	/**
	 * Shows the calendar of year/month; the day chosen in another month is forgotten.
	 */
	private void showMonth() {
		// Cleared before the new adapter goes in, so a view from the old month's grid is never
		// treated as the previous choice.
		previousOnclickDateView = null;
		calV = new CalendarAdapter(this, year, month);
		gridView.setAdapter(calV);
		month_tv.setText(year + "年" + month + "月");
		// Every month change makes the calendar visible again, even if loading records had hidden
		// it.
		root_calendar_layout_id.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prev_month_tv:
			month--;
			if (month == 0) {
				month = 12;
				year--;
			}
			showMonth();
			break;
		case R.id.next_month_tv:
			month++;
			if (month == 13) {
				month = 1;
				year++;
			}
			showMonth();
			break;
		case R.id.month_tv:
			// 日历在加载到记录后会收起，点击月份重新显示
			root_calendar_layout_id.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
