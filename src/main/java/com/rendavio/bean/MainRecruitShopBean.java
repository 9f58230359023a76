/*
 * Holds one recruiting shop's name, description, logo, intro, counts and rebate as strings, plus
 * its job list. Every string starts as "" and the job list starts empty, so a partly filled
 * instance still reads without null checks unless a setter stores null.
 */
package com.rendavio.bean;

import java.util.ArrayList;

/**
 * A recruiting shop and its jobs.
 */
public class MainRecruitShopBean {
	private String company = "";
	private String des = "";
	private String logo = "";
	private String intro_new = "";
	/**
	 * num, rebate and red_sheng are strings, so arithmetic on them needs parsing and must handle
	 * the "" default.
	 */
	private String num = "";
	private String rebate = "";
	private String red_sheng = "";
	private ArrayList<MainRecruitJobsBean> jobs = new ArrayList<MainRecruitJobsBean>();

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getIntro_new() {
		return intro_new;
	}

	public void setIntro_new(String intro_new) {
		this.intro_new = intro_new;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getRed_sheng() {
		return red_sheng;
	}

	public void setRed_sheng(String red_sheng) {
		this.red_sheng = red_sheng;
	}

	public ArrayList<MainRecruitJobsBean> getJobs() {
		return jobs;
	}

	public void setJobs(ArrayList<MainRecruitJobsBean> jobs) {
		this.jobs = jobs;
	}
}
