package com.rendavio.adapter;

import android.content.Context;

import com.rendavio.bean.JifenBean;

import java.util.ArrayList;

/**
 * One month of the points ledger; the rows are the same as in the wallet's ledger.
 */
public class D20_NewJifenAdapter extends JifenAdapter {

	public D20_NewJifenAdapter(Context context, ArrayList<JifenBean> list) {
		// Reuses the ledger's rows as they are. Only the list passed in differs.
		super(context, list);
	}
}
