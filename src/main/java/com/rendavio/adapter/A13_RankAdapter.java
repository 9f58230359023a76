/*
 * Binds CommonShopBean shop entries to ranking rows. A ViewHolder stored in each row's tag lets
 * recycled rows skip the findViewById lookups. Each text field falls back to a placeholder when
 * the bean's value is null or empty. The logo loads asynchronously through the shared ImageLoader
 * with the app's default options. The adapter keeps the caller's list reference, so changes to
 * that list appear after notifyDataSetChanged.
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
import com.rendavio.bean.CommonShopBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class A13_RankAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<CommonShopBean> list;
	/**
	 * Scratch field reused by every getView call; it holds only the row currently being bound.
	 */
	private CommonShopBean bean;

	private ImageLoader imageLoader;

	public A13_RankAdapter(Context context, ArrayList<CommonShopBean> list) {
		super();
		this.mContext = context;
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return (list == null ? 0 : list.size());
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id follows the row's place in the list rather than its content.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New rows are inflated without a parent and get their holder through setTag. Recycled
		// rows reuse that holder, so each field is set again on every bind to replace the previous
		// row's text.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.a13_rank_company_item, null);

			viewHolder.tv_shop_name = (TextView) convertView
					.findViewById(R.id.shopname);

			viewHolder.tv_shop_location = (TextView) convertView
					.findViewById(R.id.shoplocation);

			viewHolder.shop_logo = (ImageView) convertView
					.findViewById(R.id.shop_logo);

			viewHolder.rebate_num_tv = (TextView) convertView
					.findViewById(R.id.rebate_num_tv);

			viewHolder.rebate_ratio_tv = (TextView) convertView
					.findViewById(R.id.rebate_ratio_tv);

			viewHolder.favorite_tv = (TextView) convertView
					.findViewById(R.id.favorite_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips the binding below.
		bean = list.get(position);
		if (bean != null) {
			if (bean.getShop_name() != null && bean.getShop_name().length() > 0) {
				viewHolder.tv_shop_name.setText(bean.getShop_name());
			} else {
				viewHolder.tv_shop_name.setText("示例商家");
			}
			if (bean.getDes() != null && bean.getDes().length() > 0) {
				// A non-empty des of "X" shows "地址：X" with a full-width colon; an empty one shows
				// the no-address text.
				viewHolder.tv_shop_location.setText("地址：" + bean.getDes());
			} else {
				viewHolder.tv_shop_location.setText("暂无商家地址");
			}

			if (bean.getAttention_count() != null
					&& bean.getAttention_count().length() > 0) {
				viewHolder.favorite_tv.setText("关注数："
						+ bean.getAttention_count());
			} else {
				viewHolder.favorite_tv.setText("关注数：0");
			}

			// The logo request is issued on every bind, so a recycled ImageView is handed to the
			// loader again with this row's url.
			imageLoader.displayImage(bean.getShop_logo(),
					viewHolder.shop_logo, OkitApplication.options_def);

			if (bean.getRebate_num() != null
					&& bean.getRebate_num().length() > 0) {
				// Values are appended as they are: rebate_num "15" shows "15积分" and rebate_ratio
				// "5" shows "5%". "0积分" and "0%" appear when a value is missing.
				viewHolder.rebate_num_tv.setText(bean.getRebate_num() + "积分");
			} else {
				viewHolder.rebate_num_tv.setText("0积分");
			}

			if (bean.getRebate_ratio() != null
					&& bean.getRebate_ratio().length() > 0) {
				viewHolder.rebate_ratio_tv.setText(bean.getRebate_ratio() + "%");
			} else {
				viewHolder.rebate_ratio_tv.setText("0%");
			}
		}

		return convertView;
	}

	static class ViewHolder {
		private TextView tv_shop_name;
		private TextView tv_shop_location;
		private TextView rebate_num_tv;
		private TextView rebate_ratio_tv;
		private TextView favorite_tv;

		private ImageView shop_logo;
	}

}
