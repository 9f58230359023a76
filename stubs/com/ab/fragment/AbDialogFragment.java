// Stand-in for the AbAndroid library (not served by any registry): a dialog without title that shows a content view; the
// view can be shown again in a later dialog.
package com.ab.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AbDialogFragment extends DialogFragment {

	public interface AbDialogOnLoadListener {
		void onLoad();
	}

	private View mContentView;

	public void setContentView(View contentView) {
		mContentView = contentView;
	}

	public View getContentView() {
		return mContentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mContentView != null && mContentView.getParent() != null) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		}
		return mContentView;
	}
}
