package com.rendavio.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavio.R;

/**
 * App dialogs: an alert with a cancel button and further buttons, and a list of choices.
 */
public class MyDialog {

	/**
	 * confirm gets the text of the tapped button; cancel is called for the cancel button.
	 */
	public interface OnAlertViewClickListener {
		/**
		 * Called with the label of the tapped button from others.
		 */
		void confirm(String result);

		void cancel();
	}

	/**
	 * confirm gets the text of the tapped choice.
	 */
	public interface DialogItemClickListener {
		void confirm(String result);
	}

	/**
	 * Shows an alert. icon 0 shows no icon and a null title shows no title; cancel is the label of
	 * the button that calls listener.cancel(), and every entry of others (may be null) becomes a
	 * button that calls listener.confirm with its own label. Any button closes the dialog.
	 */
	public static void showAlertView(Context context, int icon, String message,
			String title, String cancel, String[] others,
			final OnAlertViewClickListener listener) {
		// Closing with the back key calls neither listener method.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.widget_alert_dialog);

		ImageView iconView = (ImageView) dialog.findViewById(R.id.widget_alert_icon);
		if (icon != 0) {
			iconView.setImageResource(icon);
		} else {
			iconView.setVisibility(View.GONE);
		}
		TextView titleView = (TextView) dialog.findViewById(R.id.widget_alert_title);
		if (title != null) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		TextView messageView = (TextView) dialog.findViewById(R.id.widget_alert_message);
		messageView.setText(message);

		LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.widget_alert_buttons);
		// A null cancel adds no cancel button. When it is given, it is the first button.
		if (cancel != null) {
			Button cancelButton = addButton(buttons, cancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the listener runs, so the listener can open
					// another dialog.
					dialog.dismiss();
					listener.cancel();
				}
			});
		}
		if (others != null) {
			for (final String other : others) {
				Button otherButton = addButton(buttons, other);
				otherButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						listener.confirm(other);
					}
				});
			}
		}
		dialog.show();
	}

	/**
	 * Shows a list of choices in the default text colour.
	 */
	public static void ShowDialog(Context context, String title, String[] items,
			DialogItemClickListener listener) {
		// The default colour is a dark grey.
		showList(context, title, items, Color.parseColor("#333333"), listener);
	}

	/**
	 * Shows a list of choices in the colour resource colorRes.
	 */
	public static void ShowDialog(Context context, String title, String[] items,
			int colorRes, DialogItemClickListener listener) {
		// colorRes is a colour resource id, not a colour value.
		showList(context, title, items, context.getResources().getColor(colorRes), listener);
	}

	/**
	 * An empty or null title shows no title. A tap on a choice closes the dialog and reports the
	 * choice's text.
	 */
	private static void showList(Context context, String title, String[] items,
			int textColor, final DialogItemClickListener listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A tap outside closes the list without calling confirm.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.widget_list_dialog);

		TextView titleView = (TextView) dialog.findViewById(R.id.widget_list_title);
		if (title != null && title.length() > 0) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		LinearLayout itemGroup = (LinearLayout) dialog.findViewById(R.id.widget_list_items);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
				context.getResources().getDisplayMetrics());
		// items must not be null; an empty array shows a list with no choices.
		for (final String item : items) {
			TextView itemView = new TextView(context);
			itemView.setText(item);
			itemView.setTextColor(textColor);
			itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			itemView.setGravity(Gravity.CENTER);
			itemView.setPadding(padding, padding, padding, padding);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					listener.confirm(item);
				}
			});
			itemGroup.addView(itemView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		dialog.show();
	}

	private static Button addButton(LinearLayout buttons, String text) {
		Button button = new Button(buttons.getContext());
		button.setText(text);
		// Width 0 with weight 1 makes all buttons share the row equally.
		buttons.addView(button, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}
}
