/*
 * Wraps one User reference in an event, with a getter and no setter.
 */
package com.cy.android.event;

import com.cy.android.model.User;

public class UpdateGroupTabEvent {
	private User user;

	public UpdateGroupTabEvent(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

}
