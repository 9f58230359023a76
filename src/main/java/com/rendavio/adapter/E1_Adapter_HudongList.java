/*
 * Turns the interaction board's posts into item_e1_hudonglist rows. Each row shows the poster's
 * avatar and name, a red-packet icon, a relative time, URL-decoded content, and either a thumbnail
 * grid or a video cover, then the like and reply counts. The thumbnail grid is disabled so taps
 * land on the row. Each bind sets a click listener that opens the post detail, or the video detail
 * for posts in CID_VIDEO, passing the post's tid. Rows are recycled through a ViewHolder kept as
 * the row's tag.
 */
package com.rendavio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.activity.hudong.E2_Activity_Details;
import com.rendavio.activity.videos.E3_Activity_VideosDetails;
import com.rendavio.base.OkitApplication;
import com.rendavio.bean.list.E1_List_BBS;
import com.rendavio.util.CommonUtils;
import com.rendavio.util.JumperUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 互动帖子列表：发帖人头像、昵称、时间、内容、图片（视频帖显示封面）、赞数与回复数；
 * 点击一行打开帖子详情（视频帖打开视频详情）
 */
public class E1_Adapter_HudongList extends BaseAdapter {

	/** 视频帖的版块id */
	private static final String CID_VIDEO = "1000";

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<E1_List_BBS> list;
	private ImageLoader imageLoader;

	public E1_Adapter_HudongList(Context context, ArrayList<E1_List_BBS> list) {
		super();
		this.mContext = context;
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
		// The shared Universal Image Loader instance is used for avatars and video covers.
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_e1_hudonglist,
					null);
			viewHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.iv_qiang = (ImageView) convertView
					.findViewById(R.id.iv_qiang);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.gv_img = (GridView) convertView
					.findViewById(R.id.gv_img);
			viewHolder.iv_video = (ImageView) convertView
					.findViewById(R.id.iv_video);
			viewHolder.tv_zan = (TextView) convertView
					.findViewById(R.id.tv_zan);
			viewHolder.tv_pinglun = (TextView) convertView
					.findViewById(R.id.tv_pinglun);
			// 图片格不接收点击，点击落到整行上
			viewHolder.gv_img.setClickable(false);
			viewHolder.gv_img.setPressed(false);
			viewHolder.gv_img.setEnabled(false);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The bean is final so the row's click listener can capture it; each bind replaces the
		// listener, so a recycled row opens its current post.
		final E1_List_BBS bean = list.get(position);
		imageLoader.displayImage(bean.getUser_logo(), viewHolder.iv_head,
				OkitApplication.options_head);
		viewHolder.tv_name.setText(bean.getUsername());
		// 还有红包可抢时昵称为橙色，与帖子详情一致
		if (bean.getSheng_num() > 0) {
			viewHolder.tv_name.setTextColor(mContext.getResources().getColor(
					R.color.orange));
			viewHolder.iv_qiang
					.setImageResource(R.drawable.icon_hudong_jifen_on);
		} else {
			viewHolder.tv_name.setTextColor(mContext.getResources().getColor(
					R.color.name_color));
			viewHolder.iv_qiang
					.setImageResource(R.drawable.icon_hudong_jifen_un);
		}
		// The icon's visibility depends on money_num while its image depends on sheng_num: with
		// money_num 3 and sheng_num 0 the _un icon shows, and with money_num 0 it is hidden
		// whatever sheng_num is.
		if (bean.getMoney_num() > 0) {
			viewHolder.iv_qiang.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_qiang.setVisibility(View.GONE);
		}
		// create_date is parsed with the pattern "yyyy-MM-dd HH:mm:ss" into a timestamp, which
		// getStandardDate then turns into the shown time text.
		viewHolder.tv_time.setText(CommonUtils.getStandardDate(CommonUtils
				.date2TimeStamp(bean.getCreate_date(), "yyyy-MM-dd HH:mm:ss")));
		// 帖子内容以URL编码保存，显示时解码
		if (bean.getContent().equalsIgnoreCase("")) {
			// An empty content string hides the text view, so post bodies with only images take no
			// space.
			viewHolder.tv_content.setVisibility(View.GONE);
		} else {
			viewHolder.tv_content.setVisibility(View.VISIBLE);
			try {
				viewHolder.tv_content.setText(URLDecoder.decode(
						bean.getContent(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Video posts show only the cover from getPic and hide the grid; both views are set in
		// each branch so recycled rows never show both.
		if (CID_VIDEO.equals(bean.getCid())) {
			viewHolder.gv_img.setVisibility(View.GONE);
			viewHolder.iv_video.setVisibility(View.VISIBLE);
			imageLoader.displayImage(bean.getPic(), viewHolder.iv_video,
					OkitApplication.options_def);
		} else {
			viewHolder.iv_video.setVisibility(View.GONE);
			// A post with no thumbnails hides the grid.
			if (bean.getThumb_pics().size() == 0) {
				viewHolder.gv_img.setVisibility(View.GONE);
			} else {
				viewHolder.gv_img.setVisibility(View.VISIBLE);
				// 列表行里的GridView只量一行高，按图片行数给出整格高度（每格100dp，间距4dp）
				int rows = (bean.getThumb_pics().size() + 2) / 3;
				float density = mContext.getResources().getDisplayMetrics().density;
				viewHolder.gv_img.getLayoutParams().height = (int) ((rows * 104 - 4) * density);
				// A new grid adapter is made on each bind because a recycled row may now show a
				// different post's pictures.
				viewHolder.gv_img.setAdapter(new E1_Adapter_GV(mContext, bean));
			}
		}
		// is_zan 0 shows the _un icon; any other value shows the liked icon.
		Drawable drawable = mContext.getResources().getDrawable(
				bean.getIs_zan() == 0 ? R.drawable.icon_zan_un
						: R.drawable.icon_zan);
		viewHolder.tv_zan.setCompoundDrawablesWithIntrinsicBounds(drawable,
				null, null, null);
		viewHolder.tv_zan.setText(bean.getZ_num());
		// The reply count gets a fixed label; for example 12 shows as "评论 12".
		viewHolder.tv_pinglun.setText("评论 " + bean.getP_num());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// tid identifies the post for both detail screens; only the non-video screen also
				// receives uid.
				bundle.putString("tid", bean.getTid());
				if (CID_VIDEO.equals(bean.getCid())) {
					JumperUtils.JumpTo(mContext,
							E3_Activity_VideosDetails.class, bundle);
				} else {
					// uid 为发帖人，详情页用它打开发帖人主页、提交回复
					bundle.putString("uid", bean.getUid());
					JumperUtils.JumpTo(mContext, E2_Activity_Details.class,
							bundle);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
		private ImageView iv_qiang;
		private TextView tv_time;
		private TextView tv_content;
		private GridView gv_img;
		private ImageView iv_video;
		private TextView tv_zan;
		private TextView tv_pinglun;
	}
}
