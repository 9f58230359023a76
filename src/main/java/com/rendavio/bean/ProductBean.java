/*
 * Extends NewCommomListProduct with pay, content and url strings, two string lists of picture
 * addresses, and a list of further ProductBean rows in info. Because info holds ProductBean
 * itself, a product can nest related products to any depth.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * A product with its detail; info holds the related products.
 */
public class ProductBean extends NewCommomListProduct {
	private String pay = "";
	private String content = "";
	private String url = "";
	/**
	 * pic_list and thumb_pic_list are separate lists; nothing here keeps them the same length, so
	 * pairing them by index needs a bounds check.
	 */
	private ArrayList<String> pic_list = new ArrayList<String>();
	private ArrayList<String> thumb_pic_list = new ArrayList<String>();
	private ArrayList<ProductBean> info = new ArrayList<ProductBean>();

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ArrayList<String> getPic_list() {
		return pic_list;
	}

	public void setPic_list(ArrayList<String> pic_list) {
		this.pic_list = pic_list;
	}

	public ArrayList<String> getThumb_pic_list() {
		return thumb_pic_list;
	}

	public void setThumb_pic_list(ArrayList<String> thumb_pic_list) {
		this.thumb_pic_list = thumb_pic_list;
	}

	public ArrayList<ProductBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<ProductBean> info) {
		this.info = info;
	}
}
