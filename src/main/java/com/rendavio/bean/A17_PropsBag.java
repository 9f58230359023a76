/*
 * Carries the myTools answer on top of the BaseBean envelope: a red_lock string, the red packets
 * held as A17_PropsBagBeanRedinfo and the props held as A16_PropsBean. Both lists start empty, not
 * null.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * myTools answer: red packets held and the props held.
 */
public class A17_PropsBag extends BaseBean {
	private String red_lock = "";
	/**
	 * Held red packets; per its class comment, A17_PropsBagAct also adds held props converted into
	 * this same type.
	 */
	private ArrayList<A17_PropsBagBeanRedinfo> red_info = new ArrayList<A17_PropsBagBeanRedinfo>();
	private ArrayList<A16_PropsBean> list = new ArrayList<A16_PropsBean>();

	public String getRed_lock() {
		return red_lock;
	}

	public void setRed_lock(String red_lock) {
		this.red_lock = red_lock;
	}

	public ArrayList<A17_PropsBagBeanRedinfo> getRed_info() {
		return red_info;
	}

	public void setRed_info(ArrayList<A17_PropsBagBeanRedinfo> red_info) {
		this.red_info = red_info;
	}

	public ArrayList<A16_PropsBean> getList() {
		return list;
	}

	public void setList(ArrayList<A16_PropsBean> list) {
		this.list = list;
	}
}
