package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a user's followings or followers, with the total count.
 */
public class Users extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<User> users; // 用户列表
	private int total; // 用户总数

	public List<User> getUsers() {
		return users;
	}

	public int getTotal() {
		return total;
	}
}
