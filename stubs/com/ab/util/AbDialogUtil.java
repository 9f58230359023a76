// Stand-in for the AbAndroid library (not served by any registry): shows views, confirms and progress as dialogs of the
// activity the context belongs to, and removes them again.
package com.ab.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.fragment.AbDialogFragment;
import com.ab.fragment.AbLoadDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class AbDialogUtil {
	private static final String TAG = "AbDialogUtil";

	public static void showFragment(View view) {
		removeDialog(view);
		AbDialogFragment fragment = new AbDialogFragment();
		fragment.setContentView(view);
		show(view.getContext(), fragment);
	}

	public static void showAlertDialog(Context context, String title, String message,
			AbAlertDialogFragment.AbDialogOnClickListener listener) {
		show(context, AbAlertDialogFragment.newInstance(title, message, listener));
	}

	public static AbLoadDialogFragment showLoadDialog(Context context, int indeterminateDrawable, String message) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminateDrawable(context.getResources().getDrawable(indeterminateDrawable));
		layout.addView(progressBar);
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		AbLoadDialogFragment fragment = new AbLoadDialogFragment();
		fragment.setContentView(layout);
		show(context, fragment);
		return fragment;
	}

	public static void removeDialog(Context context) {
		for (AbDialogFragment fragment : dialogs(context)) {
			fragment.dismiss();
		}
	}

	public static void removeDialog(View view) {
		for (AbDialogFragment fragment : dialogs(view.getContext())) {
			if (fragment.getContentView() == view) {
				fragment.dismiss();
			}
		}
	}

	private static void show(Context context, AbDialogFragment fragment) {
		fragment.show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
	}

	private static List<AbDialogFragment> dialogs(Context context) {
		ArrayList<AbDialogFragment> dialogs = new ArrayList<AbDialogFragment>();
		List<Fragment> fragments = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof AbDialogFragment) {
					dialogs.add((AbDialogFragment) fragment);
				}
			}
		}
		return dialogs;
	}
}
