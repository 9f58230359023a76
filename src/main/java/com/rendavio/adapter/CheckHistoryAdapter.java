package com.rendavio.adapter;

import android.content.Context;

import com.rendavio.bean.MyOrderBean;

import java.util.ArrayList;

/**
 * The orders paid at the seller's shop on the day picked in the calendar; the rows are the same as
 * in the order list.
 */
public class CheckHistoryAdapter extends MyOrderListAdapter {

	/**
	 * Adds nothing. The order list's row layout and binding apply unchanged.
	 */
	public CheckHistoryAdapter(Context context, ArrayList<MyOrderBean> list) {
		super(context, list);
	}
}
