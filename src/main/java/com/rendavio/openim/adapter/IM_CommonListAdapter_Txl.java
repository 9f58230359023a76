/*
 * Binds IM_CommonListBean users into im_commonlist_tongxunlu rows with avatar, name plus gender
 * icon and a relation button, reusing rows through a ViewHolder kept as the view tag. Type 6 hides
 * the relation button. For other types, its colour and label follow the user's relation value, and
 * taps go to the supplied callback with the row position as the button's tag.
 */
package com.rendavio.openim.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.openim.bean.IM_CommonListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class IM_CommonListAdapter_Txl extends BaseAdapter {
	private Context mContext;
	private ArrayList<IM_CommonListBean> list;
	private LayoutInflater mLayoutInflater;// 视图容器
	private ImageLoader imageLoader;
	/**
	 * Overwritten by each getView call with the item being bound.
	 */
	private IM_CommonListBean bean;

	private onRelationClickListener mCallback;
	private int type=0;
    public IM_CommonListAdapter_Txl(Context context,
			ArrayList<IM_CommonListBean> list,onRelationClickListener callback,int type) {
		super();
		this.mContext = context;
		this.list = list;
		this.mLayoutInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		this.mCallback = callback;
		this.type=type;
	}
	@Override
	public int getCount() {

		// A null list is treated as empty.
		return (list == null) ? 0 : list.size();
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
		// Only a fresh row is inflated and has its three child views looked up; recycled rows
		// reuse the holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.im_commonlist_tongxunlu, null);
			viewHolder.user_logo_civ = (ImageView) convertView
					.findViewById(R.id.user_logo_civ);
			viewHolder.username_tv = (TextView) convertView
					.findViewById(R.id.username_tv);
			
			viewHolder.relation_iv = (TextView) convertView
					.findViewById(R.id.relation_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		bean = list.get(position);
		if (bean != null) {
			// A null username leaves the recycled row's previous name in place.
			if (bean.getUsername() != null) {
				viewHolder.username_tv.setText(bean.getUsername());
			}
			// Gender 0 shows im_man; every other value shows im_women.
			if (bean.getGender() == 0) {
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.im_man);

				viewHolder.username_tv.setCompoundDrawablesWithIntrinsicBounds(
						null, null, drawable, null);
			} else {

				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.im_women);

				viewHolder.username_tv.setCompoundDrawablesWithIntrinsicBounds(
						null, null, drawable, null);
			}
			// Type 6 uses INVISIBLE rather than GONE, so the button keeps its space and the row
			// layout does not shift; its listener and tag are left as they were.
			if(this.type==6){
				viewHolder.relation_iv.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.relation_iv.setVisibility(View.VISIBLE);
				// 0 and 2 share the yellow style, 1 and 3 the gray one; other values keep whatever
				// the recycled row showed.
				if (bean.getRelation()==0||bean.getRelation()==2) {
					viewHolder.relation_iv
							.setBackgroundResource(R.drawable.btn_yellow_bg);
					viewHolder.relation_iv.setText("关注");
				} else if (bean.getRelation()==1) {
					viewHolder.relation_iv
							.setBackgroundResource(R.drawable.btn_gray_bg);
					viewHolder.relation_iv.setText("已关注");
				}else if (bean.getRelation() == 3) {
					viewHolder.relation_iv
							.setBackgroundResource(R.drawable.btn_gray_bg);
					viewHolder.relation_iv.setText("互相关注");
				}
				viewHolder.relation_iv.setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 mCallback.onRelationClick(v);
					}
				});
				// The Integer position tag lets the callback find the list entry behind the tapped
				// button.
				viewHolder.relation_iv.setTag(position);
			}			
			imageLoader.displayImage(bean.getUser_logo(),
					viewHolder.user_logo_civ);
		}

		return convertView;
	}

	// 声明用户控件
	static class ViewHolder {
		/**
		 * Cached child views of one row, created once per inflated row.
		 */
		private ImageView user_logo_civ;
		private TextView username_tv;
		private TextView relation_iv;
	}
	/**
	 * Unlike the interface in IM_CommonListAdapter, this one has only onRelationClick.
	 */
	public interface onRelationClickListener {
		 void onRelationClick(View v);
	 }
}
