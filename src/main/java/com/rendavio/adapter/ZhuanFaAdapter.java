/*
 * Binds item_zhuanfa rows for share-to-earn tasks: the shop logo, the company, the pay per share
 * converted from tenths of a yuan, and the number of shares left. Views are cached in a ViewHolder
 * tag for recycled rows. On each bind the share button gets its row position as its tag and a new
 * click listener. That listener passes the button to the ZhuanfaBtnClickListener from the
 * constructor, which reads the tag to find the SellerBean in the same list.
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
import com.rendavio.bean.SellerBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Share-to-earn tasks: the shop, what one share pays and how many shares are left; the share
 * button hands its row index (in the tag) to the screen.
 */
public class ZhuanFaAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<SellerBean> list;
	/**
	 * Must not be null, because the button handler calls it without a check.
	 */
	private ZhuanfaBtnClickListener mCallback;
	private ImageLoader imageLoader;

	public ZhuanFaAdapter(Context context, ArrayList<SellerBean> list,
			ZhuanfaBtnClickListener callback) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_zhuanfa, null);
			viewHolder.logo_iv = (ImageView) convertView.findViewById(R.id.logo_iv);
			viewHolder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
			viewHolder.zhuanfa_money_tv = (TextView) convertView.findViewById(R.id.zhuanfa_money_tv);
			viewHolder.shengyu_num_tv = (TextView) convertView.findViewById(R.id.shengyu_num_tv);
			viewHolder.zhuanfa_btn = (Button) convertView.findViewById(R.id.zhuanfa_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SellerBean bean = list.get(position);
		// Asynchronous load; options_def shows its placeholder while loading, for an empty URI and
		// on failure.
		imageLoader.displayImage(bean.getLogo(), viewHolder.logo_iv, OkitApplication.options_def);
		viewHolder.company_tv.setText(bean.getCompany());
		// zhuanfa_money is in tenths of a yuan, e.g. 15 shows "¥ 1.5".
		if (bean.getZhuanfa_money() != null && bean.getZhuanfa_money().length() > 0) {
			// The value must be an integer string, because Integer.parseInt throws
			// NumberFormatException otherwise. The double division keeps one decimal, so "20"
			// shows "¥ 2.0" rather than "¥ 2".
			viewHolder.zhuanfa_money_tv.setText("推广(次): ¥ "
					+ (double) Integer.parseInt(bean.getZhuanfa_money()) / 10);
		} else {
			viewHolder.zhuanfa_money_tv.setText("推广(次): ¥ 0");
		}
		// The remaining count is shown raw with no empty fallback.
		viewHolder.shengyu_num_tv.setText("剩余可转发次数:" + bean.getShengyu_num());
		// The tag is reset on each bind, so a recycled button reports the row it now shows.
		viewHolder.zhuanfa_btn.setTag(position);
		viewHolder.zhuanfa_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.onZhuanfaBtnClick(v);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private ImageView logo_iv;
		private TextView company_tv;
		private TextView zhuanfa_money_tv;
		private TextView shengyu_num_tv;
		private Button zhuanfa_btn;
	}

	/**
	 * Called with the tapped share button; its tag is the row's index in the list.
	 */
	public interface ZhuanfaBtnClickListener {
		/**
		 * The view's tag holds an Integer row position set in getView.
		 */
		void onZhuanfaBtnClick(View v);
	}
}
