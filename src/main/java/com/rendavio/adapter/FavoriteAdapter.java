package com.rendavio.adapter;

import android.content.Context;

import com.rendavio.bean.FavoriteBean;

import java.util.ArrayList;

/**
 * The user's favourite shops; the rows are the same as in the held-shops list.
 */
public class FavoriteAdapter extends MyShopAdapter {

	public FavoriteAdapter(Context context, ArrayList<FavoriteBean> list) {
		// Adds nothing of its own; MyShopAdapter binds every row.
		super(context, list);
	}
}
