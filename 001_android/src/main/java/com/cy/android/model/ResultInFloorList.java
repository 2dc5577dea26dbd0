/*
 * Groups the replies inside one floor with the floor's own comment, the topic it belongs to, a
 * reply total and the user's privileges for that topic, all on top of ErrorCode.
 */
package com.cy.android.model;

import java.util.List;

/**
 * 楼层回复
 */
public class ResultInFloorList extends ErrorCode {
	/**
	 * Holds the replies. total is set on its own, so comments.size() and total can differ, for
	 * instance 20 entries against a total of 57.
	 */
	private List<TopicComment> comments;
	/**
	 * 原评论
	 */
	private TopicComment main_floor_info;
	/**
	 * 原帖
	 */
	private Topic topic_info;
	/**
	 * 总数
	 */
	private int total;
	/**
	 * 用户针对这篇帖子的权限
	 */
	private UserPrivilege user_privileges;

	public List<TopicComment> getComments() {
		return comments;
	}

	public void setComments(List<TopicComment> comments) {
		this.comments = comments;
	}

	public TopicComment getMain_floor_info() {
		return main_floor_info;
	}

	public void setMain_floor_info(TopicComment main_floor_info) {
		this.main_floor_info = main_floor_info;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public Topic getTopic_info() {
		return topic_info;
	}

	public void setTopic_info(Topic topic_info) {
		this.topic_info = topic_info;
	}

	public UserPrivilege getUser_privileges() {
		return user_privileges;
	}

	public void setUser_privileges(UserPrivilege user_privileges) {
		this.user_privileges = user_privileges;
	}
}
