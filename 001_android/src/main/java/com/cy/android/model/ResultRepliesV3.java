package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's like messages.
 */
public class ResultRepliesV3 extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike ResultReplies, this answer carries no total.
	 */
	private List<ReplyV3> messages; // 点赞消息列表

	public List<ReplyV3> getMessages() {
		return messages;
	}
}
