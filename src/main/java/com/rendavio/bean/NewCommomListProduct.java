/*
 * Holds five private text fields, pid, subject, two logo fields and price, each set and read only
 * through its own setter and getter.
 */
package com.rendavio.bean;

public class NewCommomListProduct {
	/**
	 * No field has an initializer, so each getter returns null until its setter runs; callers must
	 * check before use.
	 */
	private String pid;
	private String subject;
	private String thumb_product_logo;
	private String product_logo;
	private String price;
	
	public void setPid(String pid){
		this.pid = pid;
	}
	
	public String getPid() {
		return pid;
	}
	
	public void setSubject(String subject){
		this.subject = subject;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setThumb_product_logo(String thumb_product_logo){
		this.thumb_product_logo = thumb_product_logo;
	}
	
	public String getThumb_product_logo() {
		return thumb_product_logo;
	}
	
	public void setProduct_logo(String product_logo){
		this.product_logo = product_logo;
	}
	
	public String getProduct_logo() {
		return product_logo;
	}
	
	public void setPrice(String price){
		this.price = price;
	}
	
	public String getPrice() {
		return price;
	}
	
	
}
