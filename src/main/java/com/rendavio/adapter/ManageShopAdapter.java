package com.rendavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.bean.ManageShopBean;

import java.util.ArrayList;

/**
 * A shop's products: the grid's tile (picture, name, price; a tap on the picture hands it, its tag
 * being the row index, to the screen) as a row that also shows the description.
 */
public class ManageShopAdapter extends ManageShopAdapterNew {

	public ManageShopAdapter(Context context, ArrayList<ManageShopBean> list,
			JumpBrowserPhotoListener callback) {
		// item_manage_product must hold content_tv as well as the three views the base binds.
		super(context, list, callback, R.layout.item_manage_product);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base binds picture, name, price and tap; content_tv is looked up on each bind
		// because the base holder has no slot for it.
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.content_tv)).setText(((ManageShopBean) getItem(position)).getContent());
		return row;
	}
}
