package com.rendavio.parser;

import com.rendavio.bean.User;

/**
 * Reads the answer of doLogin and every call that answers with the user (status, message, list.userinfo).
 */
public class LoginParser extends BeanParser<User> {

	public LoginParser() {
		super(User.class);
	}
}
