/*
 * Turns bag entries (red packets and held props) into item_a17_propsbag rows: picture, name, and
 * two money fields shown as the bean gives them. On each bind the row's use button is tagged with
 * its position and wired to pass itself to the ExchangeListener supplied at construction. The
 * screen reads the tag to find the chosen entry. Rows are recycled through a ViewHolder kept as
 * the row's tag.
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
import com.rendavio.bean.A17_PropsBag;
import com.rendavio.bean.A17_PropsBagBeanRedinfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The bag: red packets and held props; each row's use button hands its row index (in the tag) to
 * the screen.
 */
public class A17_PropsBagAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<A17_PropsBagBeanRedinfo> list;
	private ExchangeListener mCallback;
	private ImageLoader imageLoader;

	public A17_PropsBagAdapter(Context context,
			ArrayList<A17_PropsBagBeanRedinfo> list, A17_PropsBag bag,
			ExchangeListener callback) {
		super();
		this.list = list;
		this.mCallback = callback;
		mLayoutInflater = LayoutInflater.from(context);
		// Uses the shared Universal Image Loader instance, which must be initialised before the
		// first displayImage call.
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
			convertView = mLayoutInflater.inflate(R.layout.item_a17_propsbag, null);
			viewHolder.pic_iv = (ImageView) convertView.findViewById(R.id.pic_iv);
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
			viewHolder.sheng_money_tv = (TextView) convertView.findViewById(R.id.sheng_money_tv);
			viewHolder.use_btn = (Button) convertView.findViewById(R.id.use_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		A17_PropsBagBeanRedinfo bean = list.get(position);
		// The picture loads asynchronously with the shared default display options; a recycled
		// ImageView is reassigned to this row's URL.
		imageLoader.displayImage(bean.getPic(), viewHolder.pic_iv, OkitApplication.options_def);
		viewHolder.name_tv.setText(bean.getName());
		// Both money values are set directly as text with no suffix, so any formatting must
		// already be in the bean's strings.
		viewHolder.money_tv.setText(bean.getMoney());
		viewHolder.sheng_money_tv.setText(bean.getSheng_money());
		// The position is stamped on every bind so a recycled button reports the row it now shows,
		// not the one it showed before.
		viewHolder.use_btn.setTag(position);
		viewHolder.use_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the button is passed on; the receiver must read getTag() as an Integer to
				// find the entry in the same list this adapter holds.
				mCallback.doExchange(v);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private ImageView pic_iv;
		private TextView name_tv;
		private TextView money_tv;
		private TextView sheng_money_tv;
		private Button use_btn;
	}

	/**
	 * Called with the tapped use button; its tag is the row's index in the list.
	 */
	public interface ExchangeListener {
		void doExchange(View v);
	}
}
