package com.cy.android.model;

import java.io.Serializable;

public class UserPrivilege implements Serializable {
	private int delete_topic;
	private int best_topic;
	private int cancel_best_topic;
	private int top_topic;
	private int cancel_top_topic;
	private int confine_user;

	public int getDelete_topic() {
		return delete_topic;
	}

	public void setDelete_topic(int delete_topic) {
		this.delete_topic = delete_topic;
	}

	public int getBest_topic() {
		return best_topic;
	}

	public void setBest_topic(int best_topic) {
		this.best_topic = best_topic;
	}

	public int getCancel_best_topic() {
		return cancel_best_topic;
	}

	public void setCancel_best_topic(int cancel_best_topic) {
		this.cancel_best_topic = cancel_best_topic;
	}

	public int getTop_topic() {
		return top_topic;
	}

	public void setTop_topic(int top_topic) {
		this.top_topic = top_topic;
	}

	public int getCancel_top_topic() {
		return cancel_top_topic;
	}

	public void setCancel_top_topic(int cancel_top_topic) {
		this.cancel_top_topic = cancel_top_topic;
	}

	public int getConfine_user() {
		return confine_user;
	}

	public void setConfine_user(int confine_user) {
		this.confine_user = confine_user;
	}
}
