/*
 * Extends the post thumbnail grid so that tapping an image opens the full-size picture browser.
 * getView lets the parent build the cell, then tags its iv_img with the cell position and attaches
 * one shared listener. On a tap, the listener sends the tapped index as the starting page,
 * together with the post's pic_list, to MyPhotoBroserActivity, and then notifies the supplied
 * listener. Because a thumbnail index is used as the page, pic_list must be in the same order as
 * the thumbnail list.
 */
package com.rendavio.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.rendavio.R;
import com.rendavio.activity.main.MyPhotoBroserActivity;
import com.rendavio.bean.list.E1_List_BBS;
import com.rendavio.util.JumperUtils;

/**
 * 帖子详情的图片九宫格：点击一张图看大图（从这一张开始翻），并通知页面
 */
public class E1_Adapter_GV2 extends E1_Adapter_GV {

	private E1_List_BBS bbs;
	private JumpBrowserPhotoListener mListener;

	public E1_Adapter_GV2(Context context, E1_List_BBS bbs,
			JumpBrowserPhotoListener listener) {
		super(context, bbs);
		this.bbs = bbs;
		this.mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		View iv_img = convertView.findViewById(R.id.iv_img);
		// The position is stamped on every bind so a recycled cell opens the picture it now shows.
		iv_img.setTag(position);
		iv_img.setOnClickListener(photoClick);
		return convertView;
	}

	/**
	 * One listener is shared by all cells; the tapped index comes only from the view's tag.
	 */
	private View.OnClickListener photoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putInt("page", (Integer) v.getTag());
			bundle.putStringArrayList("picList", bbs.getPic_list());
			JumperUtils.JumpTo(mContext, MyPhotoBroserActivity.class, bundle);
			// The page's listener is called after the browser activity has been started; mListener
			// must be non-null.
			mListener.onJumpBrowserPhotoListener(v);
		}
	};

	/**
	 * 点击图片的回调，v.getTag() 为图片的序号
	 */
	public interface JumpBrowserPhotoListener {
		void onJumpBrowserPhotoListener(View v);
	}
}
