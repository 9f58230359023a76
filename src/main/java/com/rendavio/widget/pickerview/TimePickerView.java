package com.rendavio.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.rendavio.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog for picking a date: year and month, plus the day for YEAR_MONTH_DAY. The years are
 * limited to the range given by setRange. "确定" closes the dialog and reports the picked date
 * (for YEAR_MONTH its first day); "取消" closes it without a report.
 */
public class TimePickerView {

	public enum Type {
		YEAR_MONTH_DAY, YEAR_MONTH
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	/** Years offered when setRange is not called. */
	private static final int DEFAULT_START_YEAR = 1900;
	private static final int DEFAULT_END_YEAR = 2100;

	private Dialog dialog;
	private Type type;
	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;
	private OnTimeSelectListener timeSelectListener;

	public TimePickerView(Context context, Type type) {
		this.type = type;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.widget_time_picker);
		yearPicker = (NumberPicker) dialog.findViewById(R.id.widget_picker_year);
		monthPicker = (NumberPicker) dialog.findViewById(R.id.widget_picker_month);
		dayPicker = (NumberPicker) dialog.findViewById(R.id.widget_picker_day);
		monthPicker.setMaxValue(12);
		monthPicker.setMinValue(1);
		dayPicker.setMaxValue(31);
		dayPicker.setMinValue(1);
		dialog.findViewById(R.id.widget_picker_day_group).setVisibility(
				type == Type.YEAR_MONTH_DAY ? View.VISIBLE : View.GONE);
		setRange(DEFAULT_START_YEAR, DEFAULT_END_YEAR);

		NumberPicker.OnValueChangeListener monthLengthListener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDayRange();
			}
		};
		yearPicker.setOnValueChangedListener(monthLengthListener);
		monthPicker.setOnValueChangedListener(monthLengthListener);

		dialog.findViewById(R.id.widget_picker_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.widget_picker_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (timeSelectListener != null) {
					timeSelectListener.onTimeSelect(getPickedDate());
				}
			}
		});
	}

	public void setRange(int startYear, int endYear) {
		yearPicker.setMaxValue(endYear);
		yearPicker.setMinValue(startYear);
		updateDayRange();
	}

	/**
	 * Shows the given date in the pickers.
	 */
	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		yearPicker.setValue(calendar.get(Calendar.YEAR));
		monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
		updateDayRange();
		dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Whether the pickers wrap around from the last value to the first.
	 */
	public void setCyclic(boolean cyclic) {
		yearPicker.setWrapSelectorWheel(cyclic);
		monthPicker.setWrapSelectorWheel(cyclic);
		dayPicker.setWrapSelectorWheel(cyclic);
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		timeSelectListener = listener;
	}

	public void show() {
		dialog.show();
	}

	private void updateDayRange() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	private Date getPickedDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1,
				type == Type.YEAR_MONTH_DAY ? dayPicker.getValue() : 1);
		return calendar.getTime();
	}
}
