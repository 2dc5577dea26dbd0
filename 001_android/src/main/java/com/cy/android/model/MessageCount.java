package com.cy.android.model;

import java.io.Serializable;

/**
 * One counter of the unread-message answer: total and unread messages, plus the "is new" flag of
 * favourite topics and the number of unfinished daily tasks, depending on which counter it is.
 * Also kept as JSON in the preferences ("unread_message_count_key").
 */
public class MessageCount implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Fields that a counter does not carry stay 0, also after reading the JSON copy back.
	 */
	private int total; // 总数
	private int unread; // 未读数
	private int is_new; // 是否有更新
	private int unfinished; // 未完成的任务数

	public int getTotal() {
		return total;
	}

	/**
	 * Setters let the client adjust the counts locally before saving them again.
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public int getIs_new() {
		return is_new;
	}

	public int getUnfinished() {
		return unfinished;
	}
}
