/*
 * Turns a list of job beans into rows built from a15_in_layout, each showing four text fields:
 * title, salary with a per-month suffix, the welfare field, and head count inside a label. Rows
 * are recycled: the child views of a new row are looked up once and cached in a ViewHolder stored
 * as the row's tag. The list is kept by reference, so changes to it appear after the owner
 * notifies the adapter.
 */
package com.rendavio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.bean.MainRecruitJobsBean;

import java.util.ArrayList;

/**
 * Job rows (title, salary, welfare, head count) as in the job box of A15_MainRecruitAdapterOut;
 * the list that shows them opens a tapped job.
 */
public class A15_MainRecruitAdapterIn extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<MainRecruitJobsBean> list;

	public A15_MainRecruitAdapterIn(Activity context, ArrayList<MainRecruitJobsBean> list) {
		super();
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can exist before data arrives; getItem and
		// getView do not make this check.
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
		// No recycled row is available, so inflate one and cache its child views; a recycled row
		// already carries the holder set here.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.a15_in_layout, null);
			viewHolder.jobs_title = (TextView) convertView.findViewById(R.id.jobs_title);
			viewHolder.jobs_salary = (TextView) convertView.findViewById(R.id.jobs_salary);
			viewHolder.jobs_welfare_id = (TextView) convertView.findViewById(R.id.jobs_welfare_id);
			viewHolder.jobs_heads = (TextView) convertView.findViewById(R.id.jobs_heads);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MainRecruitJobsBean bean = list.get(position);
		viewHolder.jobs_title.setText(bean.getTitle());
		// The values are joined into fixed Chinese labels; for example a salary of 3000 shows as
		// "3000元/月", and heads 5 shows as "招聘人数:5人".
		viewHolder.jobs_salary.setText(bean.getSalary() + "元/月");
		viewHolder.jobs_welfare_id.setText(bean.getWelfare_id());
		viewHolder.jobs_heads.setText("招聘人数:" + bean.getHeads() + "人");
		return convertView;
	}

	static class ViewHolder {
		private TextView jobs_title;
		private TextView jobs_salary;
		private TextView jobs_welfare_id;
		private TextView jobs_heads;
	}
}
