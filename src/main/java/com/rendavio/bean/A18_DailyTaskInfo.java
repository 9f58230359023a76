package com.rendavio.bean;

/**
 * One red-packet reward slot; value is in tenths of a yuan.
 */
public class A18_DailyTaskInfo {
	/**
	 * 0 until set, and for example 25 stands for 2.5 yuan.
	 */
	private int value = 0;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
