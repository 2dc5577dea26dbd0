package com.cy.android.model;

import java.io.Serializable;

/**
 * A user who gave integral to a topic: the user, how much, and when.
 */
public class GiveIntegralUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private User user_info; // 打赏用户
	/**
	 * Amount this single user gave.
	 */
	private int integral; // 打赏数量
	/**
	 * A timestamp kept as text; convert before comparing or formatting.
	 */
	private String give_integral_time; // 打赏时间戳

	public User getUser_info() {
		return user_info;
	}

	public int getIntegral() {
		return integral;
	}

	public String getGive_integral_time() {
		return give_integral_time;
	}
}
