/*
 * Holds one job ad as eight strings: id, title, salary, head count, contact name, email, phone and
 * duties, each starting as "". It is Serializable, so an instance can move through Java
 * serialization whole.
 */
package com.rendavio.bean;

import java.io.Serializable;

/**
 * A job ad of my shop.
 */
public class RecruitBean implements Serializable {
	private String id = "";
	private String title = "";
	private String salary = "";
	/**
	 * heads is the head count kept as text; compare or add only after parsing, with "" meaning
	 * unset.
	 */
	private String heads = "";
	private String contact = "";
	private String email = "";
	private String phone = "";
	private String duty = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}
}
