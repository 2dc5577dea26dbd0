package com.cy.android.model;

import java.util.List;

public class UserInfoResponse extends ErrorCode {
	private User user;
	private List<Comic> favorites;
	private List<ContentList> content_lists;
	private List<Topic> topics;
	private int msg_total = 0;
	private int favorites_code = 0;
	private int topics_code = 0;
	private int content_lists_code = 0;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<Comic> getFavorites() {
		return favorites;
	}

	public void setFavorites(List<Comic> favorites) {
		this.favorites = favorites;
	}

	public List<ContentList> getContent_lists() {
		return content_lists;
	}

	public void setContent_lists(List<ContentList> content_lists) {
		this.content_lists = content_lists;
	}

	public int getMsg_total() {
		return msg_total;
	}

	public void setMsg_total(int msg_total) {
		this.msg_total = msg_total;
	}

	public int getFavorites_code() {
		return favorites_code;
	}

	public void setFavorites_code(int favorites_code) {
		this.favorites_code = favorites_code;
	}

	public int getTopics_code() {
		return topics_code;
	}

	public void setTopics_code(int topics_code) {
		this.topics_code = topics_code;
	}

	public int getContent_lists_code() {
		return content_lists_code;
	}

	public void setContent_lists_code(int content_lists_code) {
		this.content_lists_code = content_lists_code;
	}

	public List<Topic> getTopics() {
		return topics;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}

}
