/*
 * Carries one int count, which only the constructor sets.
 */
package com.cy.android.event;

public class UpdateFollowersCountEvent {
	private int count;

	public UpdateFollowersCountEvent(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
