/*
 * Wraps one MessageCount object, which only the constructor sets and the getter reads.
 */
package com.cy.android.event;

import com.cy.android.model.MessageCount;

public class UpdateUnreadMessageCountEvent {
	private MessageCount messageCount;

	public UpdateUnreadMessageCountEvent(MessageCount messageCount) {
		this.messageCount = messageCount;
	}

	public MessageCount getMessageCount() {
		return messageCount;
	}
}
