package com.rendavio.adapter;

import android.content.Context;

import com.rendavio.bean.SalaryBean;

import java.util.ArrayList;

/**
 * The salary or welfare options to choose from: the bank list's rows, each showing the option's name.
 */
public class ChooiseSalaryAdapter extends ChooiseBankCateAdapter {

	public ChooiseSalaryAdapter(Context context, ArrayList<SalaryBean> list) {
		// Accepted because SalaryBean extends BankCateBean and the parent takes a wildcard list.
		super(context, list);
	}
}
