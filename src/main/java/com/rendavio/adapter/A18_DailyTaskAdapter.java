/*
 * Turns daily-task beans into item_a18_dailytask rows of a picture, an info line and a content
 * line. On each bind the task_ll container is tagged with its position and given a click listener
 * that passes it to the ExchangeListener supplied at construction. The screen uses that index to
 * show the task. Rows are recycled through a ViewHolder kept as the row's tag.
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
import com.rendavio.bean.A18_DailyTask;
import com.rendavio.bean.A18_DailyTaskBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Daily tasks; a tap on a row hands the row (its tag is the row index) to the screen, which shows
 * the task's detail.
 */
public class A18_DailyTaskAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<A18_DailyTaskBean> list;
	private ExchangeListener mCallback;
	private ImageLoader imageLoader;

	public A18_DailyTaskAdapter(Context context, ArrayList<A18_DailyTaskBean> list,
			A18_DailyTask task, ExchangeListener callback) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_a18_dailytask, null);
			// task_ll is kept as a plain View because it is only used for its tag and click
			// listener.
			viewHolder.task_ll = convertView.findViewById(R.id.task_ll);
			viewHolder.pic_iv = (ImageView) convertView.findViewById(R.id.pic_iv);
			viewHolder.info_tv = (TextView) convertView.findViewById(R.id.info_tv);
			viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		A18_DailyTaskBean bean = list.get(position);
		// The task picture loads asynchronously with the shared default options into the reused
		// ImageView.
		imageLoader.displayImage(bean.getPic(), viewHolder.pic_iv, OkitApplication.options_def);
		viewHolder.info_tv.setText(bean.getInfo());
		viewHolder.content_tv.setText(bean.getContent());
		// The click target is the task_ll container, not convertView; the position is reset each
		// bind so recycled rows report their current index.
		viewHolder.task_ll.setTag(position);
		viewHolder.task_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback receives task_ll; its Integer tag indexes the list given to the
				// constructor.
				mCallback.doExchange(v);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private View task_ll;
		private ImageView pic_iv;
		private TextView info_tv;
		private TextView content_tv;
	}

	/**
	 * Called with the tapped row; its tag is the row's index in the list.
	 */
	public interface ExchangeListener {
		void doExchange(View v);
	}
}
