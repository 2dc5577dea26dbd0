package com.cy.android.model;

import java.io.Serializable;

/**
 * A manager of a group: the user and the role (1 is the group leader, other values a
 * sub-leader).
 */
public class ManagerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private User user_info; // 管理员
	/**
	 * Only exactly 1 is the leader. Any other value, 0 included, is a sub-leader.
	 */
	private int role; // 1-组长 其他-小组长

	public User getUser_info() {
		return user_info;
	}

	public int getRole() {
		return role;
	}
}
