package com.cy.android.model;

import java.io.Serializable;

/**
 * Answer to posting, upping or deleting a topic (or a comment through the same API): the topic
 * in its new state.
 */
public class ResultTopic extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The topic after the change, to replace the copy on screen.
	 */
	private Topic topic; // 贴详情

	public Topic getTopic() {
		return topic;
	}
}
