/*
 * Carries one int count, which only the constructor sets.
 */
package com.cy.android.event;

public class UpdateFavoriteBubbleEvent {
	private int count = 0;

	public UpdateFavoriteBubbleEvent(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

}
