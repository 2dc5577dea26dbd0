/*
 * Wraps one PingFen object in an event; the constructor stores it and a setter can replace it.
 */
package com.cy.android.event;

import com.cy.android.model.PingFen;

public class UpdatePingFenEvent {
	private PingFen pingFen;

	public UpdatePingFenEvent(PingFen pingFen) {
		this.pingFen = pingFen;
	}

	public PingFen getPingFen() {
		return pingFen;
	}

	public void setPingFen(PingFen pingFen) {
		this.pingFen = pingFen;
	}
}
