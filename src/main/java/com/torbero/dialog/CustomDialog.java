package com.torbero.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.rendavio.R;
import com.torbero.pwd.GridPasswordView;

/**
 * Pay-password dialog showing the given layout, which holds a GridPasswordView
 * (customdialog_password) and the buttons customdialog_cancel and customdialog_ok. "确定" closes
 * the dialog and hands the entered password to the listener; "取消" just closes it.
 */
public class CustomDialog extends Dialog {

	public interface InputDialogListener {
		void onOK(String text);
	}

	private View customView;
	private InputDialogListener listener;

	public CustomDialog(Context context, int theme, int layout) {
		super(context, theme);
		setContentView(layout);
		// The root of the inflated layout. The layout must hold all three ids, or findViewById
		// returns null and the constructor throws.
		customView = ((ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT)).getChildAt(0);
		final GridPasswordView passwordView = (GridPasswordView) customView
				.findViewById(R.id.customdialog_password);
		customView.findViewById(R.id.customdialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		customView.findViewById(R.id.customdialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes first, then reads the password from the view, which still holds it. With
				// no listener the password goes nowhere.
				dismiss();
				if (listener != null) {
					listener.onOK(passwordView.getPassWord());
				}
			}
		});
	}

	/**
	 * The root view of the layout, for filling in the rest of it.
	 */
	public View getCustomView() {
		return customView;
	}

	public void setListener(InputDialogListener listener) {
		this.listener = listener;
	}
}
