package com.rendavio.adapter;

import android.content.Context;

import com.rendavio.bean.ProductBean;

import java.util.ArrayList;

/**
 * The shop's other products under a product's detail; the tiles are the same as the home page's
 * product grid.
 */
public class D28_Product_Adapter extends ManageShopAdapterNew {

	public D28_Product_Adapter(Context context, ArrayList<ProductBean> list,
			JumpBrowserPhotoListener callback) {
		// Same tiles as the parent. The photo callback is passed through untouched.
		super(context, list, callback);
	}
}
