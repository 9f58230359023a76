package com.rendavio.bean;

/**
 * Answer of login and of every call that returns the user.
 */
public class User extends BaseBean {
	/**
	 * Starts null, so getList gives null until setList runs.
	 */
	private UserBean list = null;

	public UserBean getList() {
		return list;
	}

	public void setList(UserBean list) {
		this.list = list;
	}
}
