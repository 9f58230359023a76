package com.rendavio.bean;

import java.io.Serializable;

/**
 * The envelope of every server answer: {status, message, ...}. Serializable because
 * envelopes such as CheckOrder travel in Intent extras.
 */
public class BaseBean implements Serializable {
	/**
	 * Starts as 0 until the answer is read. Any field a subclass adds must be Serializable too, or
	 * putting the envelope in an Intent fails.
	 */
	private int status = 0;
	private String message = "";

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
