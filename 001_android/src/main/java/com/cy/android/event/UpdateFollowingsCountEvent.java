/*
 * Carries one int count, which only the constructor sets.
 */
package com.cy.android.event;

public class UpdateFollowingsCountEvent {
	private int count;

	public UpdateFollowingsCountEvent(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
