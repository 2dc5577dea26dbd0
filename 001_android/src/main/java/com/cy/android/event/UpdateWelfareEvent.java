/*
 * Wraps one Welfare object, set by the constructor and read through a getter.
 */
package com.cy.android.event;

import com.cy.android.model.Welfare;

public class UpdateWelfareEvent {
	private Welfare welfare;

	public UpdateWelfareEvent(Welfare welfare) {
		this.welfare = welfare;
	}

	public Welfare getWelfare() {
		return welfare;
	}

}
