/*
 * Binds product tiles from a list of any NewCommomListProduct subtype: picture, subject and price.
 * The layout is held in a field so that ManageShopAdapter can reuse this binding with
 * item_manage_product and then add the description after super.getView; the public constructor
 * uses item_product_grid. Picture taps are not handled here: the tapped view, tagged with its
 * index, goes to the JumpBrowserPhotoListener supplied by the screen. Rows are recycled through a
 * ViewHolder.
 */
package com.rendavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.NewCommomListProduct;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Product tiles of a grid: picture, name and price; a tap on the picture hands it (its tag is the
 * tile index) to the screen.
 */
public class ManageShopAdapterNew extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	/**
	 * The adapter only reads this wildcard list. getItem returns the runtime subtype, which
	 * ManageShopAdapter casts to ManageShopBean.
	 */
	private ArrayList<? extends NewCommomListProduct> list;
	/**
	 * Every picture tap calls this directly, so it must be non-null whenever tiles can be tapped.
	 */
	private JumpBrowserPhotoListener mCallback;
	private ImageLoader imageLoader;
	/**
	 * This stays fixed for the adapter's life, so every recycled row carries the same ViewHolder
	 * shape.
	 */
	private int layout;

	public ManageShopAdapterNew(Context context,
			ArrayList<? extends NewCommomListProduct> list,
			JumpBrowserPhotoListener callback) {
		this(context, list, callback, R.layout.item_product_grid);
	}

	/** layout: a row that holds product_logo_iv, subject_tv and price_tv. */
	protected ManageShopAdapterNew(Context context,
			ArrayList<? extends NewCommomListProduct> list,
			JumpBrowserPhotoListener callback, int layout) {
		super();
		this.layout = layout;
		this.list = list;
		this.mCallback = callback;
		mLayoutInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return (list == null ? 0 : list.size());
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are looked up once for each inflated row from whichever layout was chosen.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(layout, null);
			viewHolder.product_logo_iv = (ImageView) convertView.findViewById(R.id.product_logo_iv);
			viewHolder.subject_tv = (TextView) convertView.findViewById(R.id.subject_tv);
			viewHolder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		NewCommomListProduct bean = list.get(position);
		imageLoader.displayImage(bean.getProduct_logo(), viewHolder.product_logo_iv,
				OkitApplication.options_def);
		viewHolder.subject_tv.setText(bean.getSubject());
		// A null or empty price clears the text so a recycled tile does not keep another product's
		// price. Price "12.5" shows "￥12.5".
		if (bean.getPrice() != null && bean.getPrice().length() > 0) {
			viewHolder.price_tv.setText("￥" + bean.getPrice());
		} else {
			viewHolder.price_tv.setText("");
		}
		// The tag is reset on every bind so a recycled tile reports its current index, which the
		// callback reads from the view.
		viewHolder.product_logo_iv.setTag(position);
		viewHolder.product_logo_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback receives the ImageView itself, not the product; the receiver finds
				// the product from the tag index.
				mCallback.onJumpBrowserPhotoListener(v);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private ImageView product_logo_iv;
		private TextView subject_tv;
		private TextView price_tv;
	}

	/**
	 * Called with the tapped picture; its tag is the tile's index in the list.
	 */
	public interface JumpBrowserPhotoListener {
		void onJumpBrowserPhotoListener(View v);
	}
}
