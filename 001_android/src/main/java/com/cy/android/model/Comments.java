package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments on a topic or content list, with the topic itself and the total count.
 */
public class Comments extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private Topic topic; // 贴详情
	private List<Comment> comments; // 评论列表
	/**
	 * Count of all comments, not of this page; it can be larger than comments.size().
	 */
	private int total; // 评论总数

	public Topic getTopic() {
		return topic;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public int getTotal() {
		return total;
	}
}
