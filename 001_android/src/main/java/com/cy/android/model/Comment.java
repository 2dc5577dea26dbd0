/*
 * Serializable comment holding its author's user info and an optional nested Comment as its reply,
 * so a chain of replies is serialized along with it. getHumanCreateTime passes create_timestr to
 * BaseUtil.formatDateTimeForTopic for display.
 */
package com.cy.android.model;

import com.cy.android.util.BaseUtil;

import java.io.Serializable;

public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String create_timestr;
	private String content;
	/**
	 * Starts at 0 and is stored apart from reply; it is never derived from whether reply is null.
	 */
	private int b_reply = 0;
	private User user_info;
	private Comment reply;

	public String getHumanCreateTime() {
		return BaseUtil.formatDateTimeForTopic(create_timestr);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCreate_timestr() {
		return create_timestr;
	}

	public void setCreate_timestr(String create_timestr) {
		this.create_timestr = create_timestr;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getB_reply() {
		return b_reply;
	}

	public void setB_reply(int b_reply) {
		this.b_reply = b_reply;
	}

	public User getUser_info() {
		return user_info;
	}

	public void setUser_info(User user_info) {
		this.user_info = user_info;
	}

	public Comment getReply() {
		return reply;
	}

	public void setReply(Comment reply) {
		this.reply = reply;
	}

}
