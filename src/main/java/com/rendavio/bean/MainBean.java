/*
 * Gathers the home page data in one object: three strings (info, red_ad, shop_name) and four lists
 * of banners, shops, products and categories. Each list starts as an empty ArrayList, so a page
 * can iterate them before any setter runs; each setter swaps in the caller's list itself rather
 * than a copy.
 */
package com.rendavio.bean;

import com.rendavio.bean.list.E0_List_Cate;

import java.util.ArrayList;

/**
 * all_index answer: everything the home page shows.
 */
public class MainBean extends BaseBean {
	private String info = "";
	private String red_ad = "";
	private String shop_name = "";
	private ArrayList<MainFousBean> lunbo = new ArrayList<MainFousBean>();
	private ArrayList<MyShopBean> shops = new ArrayList<MyShopBean>();
	/**
	 * products holds ManageShopBean rows, the same row type the ManageShop list carries.
	 */
	private ArrayList<ManageShopBean> products = new ArrayList<ManageShopBean>();
	private ArrayList<E0_List_Cate> category = new ArrayList<E0_List_Cate>();

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getRed_ad() {
		return red_ad;
	}

	public void setRed_ad(String red_ad) {
		this.red_ad = red_ad;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public ArrayList<MainFousBean> getLunbo() {
		return lunbo;
	}

	public void setLunbo(ArrayList<MainFousBean> lunbo) {
		this.lunbo = lunbo;
	}

	public ArrayList<MyShopBean> getShops() {
		return shops;
	}

	/**
	 * Passing null here makes getShops return null, undoing the empty default.
	 */
	public void setShops(ArrayList<MyShopBean> shops) {
		this.shops = shops;
	}

	public ArrayList<ManageShopBean> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ManageShopBean> products) {
		this.products = products;
	}

	public ArrayList<E0_List_Cate> getCategory() {
		return category;
	}

	public void setCategory(ArrayList<E0_List_Cate> category) {
		this.category = category;
	}
}
