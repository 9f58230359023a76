/*
 * An activity that runs only the base onCreate and sets no layout or views.
 */
package com.rendavio.activity.main;

import android.os.Bundle;

import com.rendavio.base.BaseActivity;

/**
 * 编辑店铺
 */
public class EditShop extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
