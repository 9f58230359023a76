/*
 * Describes one bag row, either a red packet or a held prop that A17_PropsBagAct converts into
 * this shape. Apart from tid, every field is a String defaulting to "".
 */
package com.rendavio.bean;

/**
 * One row of the bag: a red packet, or a held prop converted by A17_PropsBagAct.
 */
public class A17_PropsBagBeanRedinfo {
	/**
	 * This is an int defaulting to 0, unlike the String tid of A16_PropsBean, so a conversion from
	 * a prop must parse it.
	 */
	private int tid = 0;
	private String name = "";
	private String money = "";
	private String sheng_money = "";
	private String pic = "";

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getSheng_money() {
		return sheng_money;
	}

	public void setSheng_money(String sheng_money) {
		this.sheng_money = sheng_money;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
