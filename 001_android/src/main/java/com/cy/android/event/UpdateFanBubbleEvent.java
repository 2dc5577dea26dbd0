/*
 * Carries one boolean, isPlus, which only the constructor sets.
 */
package com.cy.android.event;

public class UpdateFanBubbleEvent {
	private boolean isPlus = false;

	public UpdateFanBubbleEvent(boolean isPlus) {
		this.isPlus = isPlus;
	}

	public boolean isPlus() {
		return isPlus;
	}
}
