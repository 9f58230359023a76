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
import com.rendavio.bean.ManageShopBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * A shop's products: picture, name, price and description; a tap on the picture hands it (its tag
 * is the row index) to the screen.
 */
public class ManageShopAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<ManageShopBean> list;
	private JumpBrowserPhotoListener mCallback;
	private ImageLoader imageLoader;

	public ManageShopAdapter(Context context, ArrayList<ManageShopBean> list,
			JumpBrowserPhotoListener callback) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_manage_product, null);
			viewHolder.product_logo_iv = (ImageView) convertView.findViewById(R.id.product_logo_iv);
			viewHolder.subject_tv = (TextView) convertView.findViewById(R.id.subject_tv);
			viewHolder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ManageShopBean bean = list.get(position);
		imageLoader.displayImage(bean.getProduct_logo(), viewHolder.product_logo_iv,
				OkitApplication.options_def);
		viewHolder.subject_tv.setText(bean.getSubject());
		if (bean.getPrice() != null && bean.getPrice().length() > 0) {
			viewHolder.price_tv.setText("￥" + bean.getPrice());
		} else {
			viewHolder.price_tv.setText("");
		}
		viewHolder.content_tv.setText(bean.getContent());
		viewHolder.product_logo_iv.setTag(position);
		viewHolder.product_logo_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.onJumpBrowserPhotoListener(v);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private ImageView product_logo_iv;
		private TextView subject_tv;
		private TextView price_tv;
		private TextView content_tv;
	}

	/**
	 * Called with the tapped picture; its tag is the row's index in the list.
	 */
	public interface JumpBrowserPhotoListener {
		void onJumpBrowserPhotoListener(View v);
	}
}
