package com.rendavio.adapter;

import android.content.Context;

import com.rendavio.bean.CommonShopBean;

import java.util.ArrayList;

/**
 * The shops of one category; the rows are the same as in the ranking list.
 */
public class CommomShopAdapter extends A13_RankAdapter {

	public CommomShopAdapter(Context context, ArrayList<CommonShopBean> list) {
		// The list is handed to the ranking adapter unchanged, so only its rows and binding apply.
		super(context, list);
	}
}
