package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's reply messages, with the total count.
 */
public class ResultReplies extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Reply> messages; // 消息列表
	/**
	 * Total across all pages, not the size of messages.
	 */
	private int total; // 消息总数

	public List<Reply> getMessages() {
		return messages;
	}

	public int getTotal() {
		return total;
	}
}
