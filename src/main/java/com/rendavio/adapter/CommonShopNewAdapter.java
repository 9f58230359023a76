package com.rendavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rendavio.R;
import com.rendavio.bean.NewCommonList;
import com.rendavio.bean.NewCommonListBean;

import java.util.ArrayList;

/**
 * Shop rows of the search and category lists (the same rows as the nearby list); a tap on a row
 * hands the row (its tag is the row index) to the screen, which opens the shop.
 */
public class CommonShopNewAdapter extends NearListAdapter {

	private onConvertViewClickListener mCallback;

	public CommonShopNewAdapter(Context context, NewCommonList commonList,
			ArrayList<NewCommonListBean> list, onConvertViewClickListener callback) {
		super(context, list);
		this.mCallback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent does the recycling. shop_ll is looked up on every bind rather than cached.
		convertView = super.getView(position, convertView, parent);
		View shop_ll = convertView.findViewById(R.id.shop_ll);
		// The tag is set again per bind because a recycled row still holds the index of the row it
		// showed before.
		shop_ll.setTag(position);
		// The callback must be non-null, since a tap calls it without a check.
		shop_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.onConvertViewClick(v);
			}
		});
		return convertView;
	}

	/**
	 * Called with the tapped row; its tag is the row's index in the list.
	 */
	public interface onConvertViewClickListener {
		void onConvertViewClick(View v);
	}
}
