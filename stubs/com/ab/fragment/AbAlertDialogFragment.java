// Stand-in for the AbAndroid library (not served by any registry): a confirm dialog with a title, a message and
// confirm/cancel buttons that report to a click listener.
package com.ab.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class AbAlertDialogFragment extends AbDialogFragment {

	public interface AbDialogOnClickListener {
		void onPositiveClick();

		void onNegativeClick();
	}

	private String mTitle;
	private String mMessage;
	private AbDialogOnClickListener mOnClickListener;

	public static AbAlertDialogFragment newInstance(String title, String message, AbDialogOnClickListener listener) {
		AbAlertDialogFragment fragment = new AbAlertDialogFragment();
		fragment.mTitle = title;
		fragment.mMessage = message;
		fragment.mOnClickListener = listener;
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle(mTitle).setMessage(mMessage)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mOnClickListener.onPositiveClick();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mOnClickListener.onNegativeClick();
					}
				}).create();
	}
}
