package com.rendavio.widget.calendar;

import java.util.Calendar;

/**
 * Month arithmetic for the calendar grid. Months are 1-12, as the screen shows them.
 */
public class SpecialCalendar {

	/**
	 * 某月的天数
	 */
	public int getDaysOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 某月第一天是星期几：0 为星期日，6 为星期六
	 */
	public int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
