/*
 * Binds a list of IM_CommonListBean users into im_commonlist_item rows showing avatar, name with a
 * gender icon, a status signature and a relation button whose taps go to the supplied
 * onRelationClickListener. getView reuses rows through a ViewHolder stored as the view tag, so
 * each call rewrites the row's fields for the current item. The type given at construction picks
 * the variant: type 4 adds a picture grid and a fan count, and any other type hides both. Each
 * relation button carries its row position as its tag so the callback can tell which user was
 * tapped.
 */
package com.rendavio.openim.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.adapter.E1_Adapter_GV;
import com.rendavio.bean.list.E1_List_BBS;
import com.rendavio.openim.bean.IM_CommonListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class IM_CommonListAdapter extends BaseAdapter {
	private Activity mContext;
	private ArrayList<IM_CommonListBean> list;
	private LayoutInflater mLayoutInflater;// 视图容器
	private ImageLoader imageLoader;
	/**
	 * Holds the item bound by the latest getView call; it is overwritten on every bind and carries
	 * nothing between rows.
	 */
	private IM_CommonListBean bean;
	E1_Adapter_GV adapter;
	private onRelationClickListener mCallback;
	/**
	 * Selects the row variant; only the value 4 changes what getView shows.
	 */
	private int type=0;
    public IM_CommonListAdapter(Activity context,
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

		// A null list counts as empty, so the ListView shows no rows.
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
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are looked up once and cached in the holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.im_commonlist_item, null);
			viewHolder.user_logo_civ = (ImageView) convertView
					.findViewById(R.id.user_logo_civ);
			viewHolder.username_tv = (TextView) convertView
					.findViewById(R.id.username_tv);
			
			viewHolder.relation_iv = (TextView) convertView
					.findViewById(R.id.relation_iv);
			viewHolder.editusername_tv = (TextView) convertView
					.findViewById(R.id.editusername_tv);
			viewHolder.gv_img = (GridView) convertView.findViewById(R.id.gv_img);
			viewHolder.tv_fans=(TextView)convertView.findViewById(R.id.tv_fans);
			viewHolder.bbs_sign_tv = (TextView) convertView.findViewById(R.id.bbs_sign_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		bean = list.get(position);
		if (bean != null) {
			// A null username leaves the TextView untouched, so a recycled row keeps the previous
			// user's name.
			if (bean.getUsername() != null) {
				viewHolder.username_tv.setText(bean.getUsername());
			}
			// A null or empty signature gets the placeholder text.
			if(bean.getBbs_sign() == null || bean.getBbs_sign().isEmpty()){
				viewHolder.bbs_sign_tv.setText("最近状态：主人很懒,暂未发表个性签名！");
			}else{
				viewHolder.bbs_sign_tv.setText("最近状态："+bean.getBbs_sign());
			}
			// Gender 0 draws im_man to the right of the name; every other value, not only 1, gets
			// im_women.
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
			// The pics list is wrapped in an E1_List_BBS as both thumbnails and full pictures so
			// E1_Adapter_GV can render it, and an empty list hides the grid.
			if(this.type==4){
			    E1_List_BBS bbs=new E1_List_BBS();
			    bbs.setThumb_pics(bean.getPics());
			    bbs.setPic_list(bean.getPics());
			    if(bbs.getThumb_pics().size()==0){
			    	viewHolder.gv_img.setVisibility(View.GONE);
			    }else{
			    	viewHolder.gv_img.setVisibility(View.VISIBLE);
			    }
			    WindowManager wm = mContext.getWindowManager();
				// Three columns per screen width minus spacing: on a 1080-pixel-wide display,
				// 1080/3-10 gives 350-pixel columns.
				int width = wm.getDefaultDisplay().getWidth()/3-10;
				adapter = new E1_Adapter_GV(mContext, bbs);
				viewHolder.gv_img.setColumnWidth(width);
				viewHolder.gv_img.setHorizontalSpacing(10);
				viewHolder.gv_img.setVerticalSpacing(10);
				viewHolder.gv_img.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				viewHolder.gv_img.setAdapter(adapter);
				viewHolder.gv_img.setClickable(false);//设置整个GridView不能点击 
				viewHolder.gv_img.setPressed(false);//当点击整个GridView时的效果（整个GridView变色） 
				// The grid is made non-clickable, unpressed and disabled so it shows no press
				// feedback of its own.
				viewHolder.gv_img.setEnabled(false);//这里和点击的时候事件效果有关
				viewHolder.editusername_tv.setVisibility(View.GONE);
				viewHolder.tv_fans.setVisibility(View.VISIBLE);
			}else{
				viewHolder.gv_img.setVisibility(View.GONE);
				viewHolder.editusername_tv.setVisibility(View.GONE);
				viewHolder.tv_fans.setVisibility(View.GONE);
			}
			viewHolder.editusername_tv.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			viewHolder.editusername_tv.setTag(position);
			// Relation 0 and 2 get the yellow button with the same label, 1 and 3 the gray one
			// with their own labels; any other value leaves the background and text from the
			// recycled row.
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
			imageLoader.displayImage(bean.getUser_logo(),
					viewHolder.user_logo_civ);
			// A new listener is attached on each bind; it passes the tapped view to the callback,
			// which can read the row position from the tag set below.
			viewHolder.relation_iv.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 mCallback.onRelationClick(v);
				}
			});
			// Stored as an Integer, the position lets onRelationClick map the tapped button back
			// to a list entry.
			viewHolder.relation_iv.setTag(position);
			viewHolder.tv_fans.setText("粉丝数 "+bean.getFensi_count());
		}

		return convertView;
	}

	// 声明用户控件
	static class ViewHolder {
		/**
		 * Fields cache the row's child views so findViewById runs only when a row is first
		 * inflated.
		 */
		private ImageView user_logo_civ;
		private TextView username_tv,editusername_tv;
		private TextView relation_iv;
		private GridView gv_img;
		private TextView tv_fans;
		private TextView bbs_sign_tv;
	}
	/**
	 * Callback for row buttons; this adapter calls only onRelationClick.
	 */
	public interface onRelationClickListener {
		 void onRelationClick(View v);
		 void onUserNameClick(View v);
	 }
}
