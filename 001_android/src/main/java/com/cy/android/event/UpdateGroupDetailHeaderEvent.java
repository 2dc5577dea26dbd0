/*
 * Carries a Group plus a frommember flag; both fields stay mutable through setters.
 */
package com.cy.android.event;

import com.cy.android.model.Group;

public class UpdateGroupDetailHeaderEvent {
	private boolean frommember = false;
	private Group group;

	/**
	 * Leaves frommember at false; use the two-argument constructor to set it.
	 */
	public UpdateGroupDetailHeaderEvent(Group group) {
		this.group = group;
	}

	public UpdateGroupDetailHeaderEvent(boolean frommember, Group group) {
		this.frommember = frommember;
		this.group = group;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public boolean isFrommember() {
		return frommember;
	}

	public void setFrommember(boolean frommember) {
		this.frommember = frommember;
	}
}
