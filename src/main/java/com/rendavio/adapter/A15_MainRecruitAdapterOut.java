/*
 * Builds one recruiting row per MainRecruitShopBean, showing the company, address, logo and first
 * job's details. Two badges are toggled by the rebate and red_sheng strings. Under them, an inner
 * ListView holds the shop's remaining jobs through A15_MainRecruitAdapterIn and is sized from its
 * children; a text control expands or collapses it. Tapping an inner job opens its recruit_url
 * with "&device=2" appended in a WebActivity. Listeners, drawables and the inner adapter are
 * created again on every getView, so each bind replaces the row's previous ones.
 */
package com.rendavio.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.activity.main.WebActivity;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.MainRecruitJobsBean;
import com.rendavio.bean.MainRecruitShopBean;
import com.rendavio.util.CommonUtils;
import com.rendavio.util.JumperUtils;
import com.rendavio.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class A15_MainRecruitAdapterOut extends BaseAdapter {

	/**
	 * Kept as an Activity and passed to JumperUtils.JumpTo, ToastUtils and the inner adapter.
	 */
	private Activity mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<MainRecruitShopBean> list;

	private ImageLoader imageLoader;

	public A15_MainRecruitAdapterOut(Activity context,
                                     ArrayList<MainRecruitShopBean> list) {
		super();
		this.mContext = context;
		this.list = list;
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
			convertView = mLayoutInflater.inflate(R.layout.a15_out_layout,
					null);

			viewHolder.username_tv = (TextView) convertView
					.findViewById(R.id.username_tv);
			viewHolder.des_tv = (TextView) convertView.findViewById(R.id.des_tv);
			viewHolder.user_logo_civ = (ImageView) convertView
					.findViewById(R.id.user_logo_civ);

			viewHolder.youhui_tv = (TextView) convertView
					.findViewById(R.id.youhui_tv);
			viewHolder.hongbao_tv = (TextView) convertView
					.findViewById(R.id.hongbao_tv);
			viewHolder.jobs_title = (TextView) convertView
					.findViewById(R.id.jobs_title);
			viewHolder.jobs_welfare_id = (TextView) convertView
					.findViewById(R.id.jobs_welfare_id);
			viewHolder.jobs_salary = (TextView) convertView
					.findViewById(R.id.jobs_salary);  
			viewHolder.jobs_heads = (TextView) convertView
					.findViewById(R.id.jobs_heads);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listeners created below can read this row's bean.
		final MainRecruitShopBean bean = list.get(position);
		if (bean != null) {
			if (bean.getCompany() != null && bean.getCompany().length() > 0) {
				viewHolder.username_tv.setText(bean.getCompany());
			} else {
				viewHolder.username_tv.setText("示例企业");
			}
			if (bean.getDes() != null && bean.getDes().length() > 0) {
				viewHolder.des_tv.setText("地址:" + bean.getDes());
			} else {
				viewHolder.des_tv.setText("");
			}

			imageLoader.displayImage(bean.getLogo(), viewHolder.user_logo_civ,
					OkitApplication.options_def);

			// The first job is read without a size check here and in the lines below, so each shop
			// is expected to carry at least one job.
			if (bean.getJobs().get(0).getTitle() != null
					&& bean.getJobs().get(0).getTitle().length() > 0) {
				viewHolder.jobs_title
						.setText(bean.getJobs().get(0).getTitle());
			} else {
				viewHolder.jobs_title
						.setText("");
			}
			// The welfare value is shown as it is. Salary and head count are wrapped, so salary
			// "3000" shows "3000元/月" and heads "5" shows "招聘人数:5人".
			viewHolder.jobs_welfare_id.setText(bean.getJobs().get(0)
					.getWelfare_id());
			viewHolder.jobs_salary.setText(bean.getJobs().get(0).getSalary()
					+ "元/月");
			viewHolder.jobs_heads.setText("招聘人数:"
					+ bean.getJobs().get(0).getHeads() + "人");

			// These are string comparisons. The youhui badge shows whenever rebate is not the text
			// "10.0" ("10" counts as different), and the hongbao badge shows unless red_sheng is
			// exactly "0". Both getters must return non-null.
			if (!bean.getRebate().equalsIgnoreCase("10.0")) {
				viewHolder.youhui_tv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.youhui_tv.setVisibility(View.GONE);
			}
			if (!bean.getRed_sheng().equalsIgnoreCase("0")) {
				viewHolder.hongbao_tv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.hongbao_tv.setVisibility(View.GONE);
			}

			// These views are looked up directly on each bind rather than cached in the
			// ViewHolder.
			final TextView tv_control = (TextView) convertView
					.findViewById(R.id.open_close_btn);
			final ListView listmore = (ListView) convertView
					.findViewById(R.id.lv_more_list);
			final Drawable drawable1 = mContext.getResources().getDrawable(
					R.drawable.arrow_top);
			// Bounds are set because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
			// uses the drawable's own bounds. The 20 by 20 size is in pixels.
			drawable1.setBounds(0, 0, 20, 20);
			final Drawable drawable2 = mContext.getResources().getDrawable(
					R.drawable.arrow_bottom);
			drawable2.setBounds(0, 0, 20, 20);

			// isOpened belongs to this listener instance, so it starts false on every bind.
			// Expanding needs more than one job; otherwise a toast reports that there are no more.
			tv_control.setOnClickListener(new View.OnClickListener() {

				boolean isOpened = false;

				@Override
				public void onClick(View v) {
					if (!isOpened) {
						if (bean.getJobs().size() > 1) {
							listmore.setVisibility(View.VISIBLE);
							tv_control.setText("收起职位列表");
							tv_control.setCompoundDrawables(null, null,
									drawable1, null);
							isOpened = true;
						} else {
							ToastUtils.makeTextLong(mContext,"没有更多职位呦亲~");
						}

					} else {
						listmore.setVisibility(View.GONE);
						tv_control.setText("展开显示更多职位");
						tv_control.setCompoundDrawables(null, null, drawable2,
								null);
						isOpened = false;
					}
				}
			});

			// 第一个职位已在上方显示，列表只展示其余职位
			final ArrayList<MainRecruitJobsBean> temp = new ArrayList<MainRecruitJobsBean>();
			// Copying into a new list leaves the bean's own jobs list intact when the first
			// element is removed; jobs [A, B, C] gives temp [B, C].
			temp.addAll(bean.getJobs());
			temp.remove(0);

			listmore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
										int position, long id) {

					Bundle mBundle = new Bundle();
					// position indexes temp, not the bean's jobs, so inner position 0 is the
					// shop's second job.
					mBundle.putString("url", temp.get(position)
							.getRecruit_url() + "&device=2");
					mBundle.putString("name", temp.get(position).getTitle());
					JumperUtils.JumpTo(mContext, WebActivity.class, mBundle);

				}
			});

			A15_MainRecruitAdapterIn madapter = new A15_MainRecruitAdapterIn(
					mContext,temp);
			listmore.setAdapter(madapter);
			// Called after setAdapter so the height is computed from the rows built from temp.
			CommonUtils.setListViewHeightBasedOnChildren(listmore);

		}

		return convertView;
	}

	static class ViewHolder {
		private TextView username_tv;
		private TextView des_tv;
		private ImageView user_logo_civ;

		private TextView jobs_heads;
		private TextView jobs_salary;
		private TextView jobs_welfare_id;
		private TextView jobs_title;

		private TextView youhui_tv;
		private TextView hongbao_tv;
	}

	public interface ZhuanfaBtnClickListener {
		public void onZhuanfaBtnClick(View v);
	}
}
