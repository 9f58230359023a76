/*
 * Holds eight public text fields, each also behind a getter and setter pair, so values can be read
 * or written either directly or through the accessors.
 */
package com.rendavio.bean;

public class JifenBean {

	/**
	 * Every field starts as an empty string, so reads before population return empty text rather
	 * than null.
	 */
	public String id = "";
	public String ctype = "";
	public String affect = "";
	public String logtype = "";
	public String descrip = "";
	public String created_userid = "";
	public String created_username = "";
	/**
	 * created_time is plain text too; any date handling must parse it, and the empty default has
	 * to be handled first.
	 */
	public String created_time = "";
	
	
	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getCtype() {
		return ctype;
	}


	public void setCtype(String ctype) {
		this.ctype = ctype;
	}


	public String getAffect() {
		return affect;
	}


	public void setAffect(String affect) {
		this.affect = affect;
	}


	public String getLogtype() {
		return logtype;
	}


	public void setLogtype(String logtype) {
		this.logtype = logtype;
	}


	public String getDescrip() {
		return descrip;
	}


	public void setDescrip(String descrip) {
		this.descrip = descrip;
	}


	public String getCreated_userid() {
		return created_userid;
	}


	public void setCreated_userid(String created_userid) {
		this.created_userid = created_userid;
	}


	public String getCreated_username() {
		return created_username;
	}


	public void setCreated_username(String created_username) {
		this.created_username = created_username;
	}


	public String getCreated_time() {
		return created_time;
	}


	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}


}
