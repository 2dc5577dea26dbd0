package com.cy.android.model;

import com.cy.android.util.BaseUtil;

import java.io.Serializable;

public class UpUser implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String up_time;
	private int user_id;
	private User user_info;

	public String getHumanCreateTime() {
		return BaseUtil.formatDateTimeForTopic(this.up_time);
	}

	public String getUp_time() {
		return up_time;
	}

	public void setUp_time(String up_time) {
		this.up_time = up_time;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public User getUser_info() {
		return user_info;
	}

	public void setUser_info(User user_info) {
		this.user_info = user_info;
	}

}
