// Stand-in for the AbAndroid library (not served by any registry): a progress dialog that starts its load listener once it
// is shown and closes when the load finishes.
package com.ab.fragment;

import android.os.Bundle;

public class AbLoadDialogFragment extends AbDialogFragment {
	private AbDialogOnLoadListener mOnLoadListener;

	public void setAbDialogOnLoadListener(AbDialogOnLoadListener listener) {
		mOnLoadListener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mOnLoadListener != null) {
			mOnLoadListener.onLoad();
		}
	}

	public void loadFinish() {
		dismiss();
	}
}
