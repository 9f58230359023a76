/*
 * Builds a post's thumbnail grid by passing the post's thumbnail URL list to the image grid
 * adapter.
 */
package com.rendavio.adapter;

import android.content.Context;

import com.rendavio.bean.list.E1_List_BBS;

/**
 * 帖子的缩略图九宫格
 */
public class E1_Adapter_GV extends IM_Adapter_GV {

	public E1_Adapter_GV(Context context, E1_List_BBS bbs) {
		super(context, bbs.getThumb_pics());
	}
}
