/*
 * Binds item_qiangshop rows of shops that can be grabbed, showing logo, name and rebate ratio with
 * a 0% fallback. Views are cached in a ViewHolder tag and reused for recycled rows. On each bind,
 * the logo and the grab button get the row position as their tag and fresh click listeners. Those
 * listeners forward the tapped view to the QiangShopBtnClickListener given to the constructor, and
 * the screen reads the tag to find the QiangShopBean in the same list.
 */
package com.rendavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.QiangShopBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shops that can be grabbed; the logo and the grab button hand their row index (in the tag) to the
 * screen.
 */
public class QiangShopAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<QiangShopBean> list;
	/**
	 * Must not be null, because both click handlers call it directly.
	 */
	private QiangShopBtnClickListener mCallback;
	private ImageLoader imageLoader;

	public QiangShopAdapter(Context context, ArrayList<QiangShopBean> list,
			QiangShopBtnClickListener callback) {
		super();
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_qiangshop, null);
			viewHolder.shop_logo_iv = (ImageView) convertView.findViewById(R.id.shop_logo_iv);
			viewHolder.shop_name_tv = (TextView) convertView.findViewById(R.id.shop_name_tv);
			viewHolder.rebate_ratio_tv = (TextView) convertView.findViewById(R.id.rebate_ratio_tv);
			viewHolder.qiang_btn = (Button) convertView.findViewById(R.id.qiang_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		QiangShopBean bean = list.get(position);
		imageLoader.displayImage(bean.getLogo(), viewHolder.shop_logo_iv, OkitApplication.options_def);
		viewHolder.shop_name_tv.setText(bean.getShop_name());
		// The ratio is shown raw with "%", e.g. "8" gives "返现比例:8%"; a null or empty ratio shows
		// 0%.
		if (bean.getRebate_ratio() != null && bean.getRebate_ratio().length() > 0) {
			viewHolder.rebate_ratio_tv.setText("返现比例:" + bean.getRebate_ratio() + "%");
		} else {
			viewHolder.rebate_ratio_tv.setText("返现比例:0%");
		}
		// The tag is rewritten on every bind, so a recycled logo always reports its current row
		// index, not the row it was first built for.
		viewHolder.shop_logo_iv.setTag(position);
		// A new listener replaces the previous one each time the view is bound.
		viewHolder.shop_logo_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.onShopLogoClick(v);
			}
		});
		// The button gets the same per-bind tag, so the callback can look up list.get((Integer)
		// v.getTag()).
		viewHolder.qiang_btn.setTag(position);
		viewHolder.qiang_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.onQiangShopClick(v);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private ImageView shop_logo_iv;
		private TextView shop_name_tv;
		private TextView rebate_ratio_tv;
		private Button qiang_btn;
	}

	/**
	 * Called with the tapped logo or grab button; its tag is the row's index in the list.
	 */
	public interface QiangShopBtnClickListener {
		/**
		 * The view's tag holds an Integer row position set in getView.
		 */
		void onShopLogoClick(View v);

		void onQiangShopClick(View v);
	}
}
