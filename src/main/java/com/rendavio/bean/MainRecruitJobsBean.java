/*
 * Holds five public text fields, each also reachable through a getter and setter pair.
 */
package com.rendavio.bean;

public class MainRecruitJobsBean {
	/**
	 * Every field starts with a fixed non-empty default, including a link and a title, so an
	 * unfilled bean returns those defaults rather than empty text.
	 */
	public String recruit_url = "http://www.app-server.example/index.php?m=api&c=job&a=zhaopin&pid=62";
	public String title = "美工";
	public String welfare_id = "暂未提供福利信息";
	public String salary = "面议";
	/**
	 * heads is kept as text, so a count use must parse it; its default parses as 1.
	 */
	public String heads = "1";
	public String getRecruit_url() {
		return recruit_url;
	}
	public void setRecruit_url(String recruit_url) {
		this.recruit_url = recruit_url;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getWelfare_id() {
		return welfare_id;
	}
	public void setWelfare_id(String welfare_id) {
		this.welfare_id = welfare_id;
	}
	public String getSalary() {
		return salary;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	public String getHeads() {
		return heads;
	}
	public void setHeads(String heads) {
		this.heads = heads;
	}
}
