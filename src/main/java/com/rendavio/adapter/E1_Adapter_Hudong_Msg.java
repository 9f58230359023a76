/*
 * Binds a list of interaction notices, one row per E1_List_MSG: avatar, user name, formatted time,
 * the reply text and the title of the post replied to. The constructor keeps the caller's list
 * reference rather than a copy, so changes to that list appear after notifyDataSetChanged. getView
 * reuses rows through a ViewHolder kept in each row's tag.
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
import com.rendavio.bean.list.E1_List_MSG;
import com.rendavio.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 动态通知列表：谁在什么时候回复了什么，以及被回复的帖子
 */
public class E1_Adapter_Hudong_Msg extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<E1_List_MSG> list;
	/**
	 * Shared ImageLoader singleton; it must be configured before the first getView runs.
	 */
	private ImageLoader imageLoader;

	public E1_Adapter_Hudong_Msg(Context context, ArrayList<E1_List_MSG> list) {
		super();
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return (list == null ? 0 : list.size());
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// On a newly inflated row the child views are looked up once and cached in a ViewHolder
		// set as the row's tag; recycled rows skip the lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_e1_hudong_msg,
					null);
			viewHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		E1_List_MSG bean = list.get(position);
		// Every field is rewritten on each call, because a recycled row still shows the previous
		// item's data.
		imageLoader.displayImage(bean.getUser_logo(), viewHolder.iv_head,
				OkitApplication.options_head);
		viewHolder.tv_name.setText(bean.getUsername());
		// create_date is parsed with the pattern yyyy-MM-dd HH:mm:ss into a timestamp, which
		// CommonUtils.getStandardDate then formats for display.
		viewHolder.tv_time.setText(CommonUtils.getStandardDate(CommonUtils
				.date2TimeStamp(bean.getCreate_date(), "yyyy-MM-dd HH:mm:ss")));
		// 回复内容和帖子内容都以URL编码保存
		try {
			// Decoding turns '+' into a space and %XX escapes into UTF-8 bytes, e.g. "Hi%21+there"
			// shows as "Hi! there".
			viewHolder.tv_content.setText(URLDecoder.decode(bean.getContent(),
					"UTF-8"));
			viewHolder.tv_title.setText("原帖：" + URLDecoder.decode(bean.getTitle(),
					"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8 support, so this branch is not expected to run.
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_content;
		private TextView tv_title;
	}
}
