/*
 * Binds the comment rows under a post or video: avatar, name, formatted time and comment text. The
 * text is URL-decoded. When the comment answers another user, the text gets a prefix naming that
 * user. Rows are recycled through a ViewHolder kept in the row's tag.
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
import com.rendavio.bean.list.E2_List_DetailsBack;
import com.rendavio.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 帖子/视频详情的评论列表：头像、昵称、时间、评论内容（回复某人时带上“回复 某人：”）
 */
public class E2_Adapter_Details extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<E2_List_DetailsBack> list;
	private ImageLoader imageLoader;

	/**
	 * @param type 1 帖子详情，2 视频详情；两处的评论行相同
	 */
	public E2_Adapter_Details(Context context,
			ArrayList<E2_List_DetailsBack> list, int type) {
		super();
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
		ViewHolder viewHolder;
		// The lookups run only for newly inflated rows, and the holder is cached in the tag for
		// reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_e2_details,
					null);
			viewHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		E2_List_DetailsBack bean = list.get(position);
		// Avatars use the shared head display options, as in the other user lists.
		imageLoader.displayImage(bean.getUser_logo(), viewHolder.iv_head,
				OkitApplication.options_head);
		viewHolder.tv_name.setText(bean.getUsername());
		// create_date is parsed with the pattern yyyy-MM-dd HH:mm:ss into a timestamp, then
		// formatted by CommonUtils.getStandardDate.
		viewHolder.tv_time.setText(CommonUtils.getStandardDate(CommonUtils
				.date2TimeStamp(bean.getCreate_date(), "yyyy-MM-dd HH:mm:ss")));
		// 评论在提交前做了URL编码
		String content = "";
		try {
			// For example, "ok%21+thanks" decodes to "ok! thanks".
			content = URLDecoder.decode(bean.getContent(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// An empty pusername marks a plain comment. Otherwise, pusername "abc" with content "ok"
		// renders as "回复 abc：ok".
		if (bean.getPusername().equalsIgnoreCase("")) {
			viewHolder.tv_content.setText(content);
		} else {
			viewHolder.tv_content.setText("回复 " + bean.getPusername() + "："
					+ content);
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_content;
	}
}
