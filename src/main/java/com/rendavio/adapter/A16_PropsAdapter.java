/*
 * Turns props-for-sale beans into item_a16_props rows: a picture loaded through the Universal
 * Image Loader singleton, then name, intro and a points-price label. On each bind the row's
 * exchange button is tagged with its position and given a listener that passes the button to the
 * ExchangeListener supplied at construction. The screen reads the tag to learn which prop was
 * chosen. Rows are recycled through a ViewHolder kept as the row's tag.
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
import com.rendavio.bean.A16_Props;
import com.rendavio.bean.A16_PropsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Props on sale; each row's exchange button hands its row index (in the tag) to the screen.
 */
public class A16_PropsAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<A16_PropsBean> list;
	private ExchangeListener mCallback;
	private ImageLoader imageLoader;

	public A16_PropsAdapter(Context context, ArrayList<A16_PropsBean> list,
			A16_Props props, ExchangeListener callback) {
		super();
		this.list = list;
		this.mCallback = callback;
		mLayoutInflater = LayoutInflater.from(context);
		// getInstance returns the app-wide loader, which Universal Image Loader needs initialised
		// before displayImage is first called.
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
			convertView = mLayoutInflater.inflate(R.layout.item_a16_props, null);
			viewHolder.pic_iv = (ImageView) convertView.findViewById(R.id.pic_iv);
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.intro_tv = (TextView) convertView.findViewById(R.id.intro_tv);
			viewHolder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			viewHolder.exchange_btn = (Button) convertView.findViewById(R.id.exchange_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		A16_PropsBean bean = list.get(position);
		// The loader fetches the picture asynchronously into this ImageView using the shared
		// default display options; a recycled view is simply reassigned to the new URL.
		imageLoader.displayImage(bean.getPic(), viewHolder.pic_iv, OkitApplication.options_def);
		viewHolder.name_tv.setText(bean.getName());
		viewHolder.intro_tv.setText(bean.getIntro());
		viewHolder.price_tv.setText("所需积分：" + bean.getPrice());
		// The tag is reset on every bind because a recycled button would otherwise keep the index
		// of the row it showed before; a row moved from position 2 to position 9 must report 9.
		viewHolder.exchange_btn.setTag(position);
		viewHolder.exchange_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index travels in v's tag rather than being captured here, so mCallback must
				// be non-null by the time any button is tapped.
				mCallback.doExchange(v);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private ImageView pic_iv;
		private TextView name_tv;
		private TextView intro_tv;
		private TextView price_tv;
		private Button exchange_btn;
	}

	/**
	 * Called with the tapped exchange button; its tag is the row's index in the list.
	 */
	public interface ExchangeListener {
		void doExchange(View v);
	}
}
