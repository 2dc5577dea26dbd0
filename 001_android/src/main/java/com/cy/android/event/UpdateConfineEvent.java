/*
 * Pairs a user id with an int isConfine value in one mutable event; both default to zero and are
 * then replaced by the constructor.
 */
package com.cy.android.event;

public class UpdateConfineEvent {
	private int user_id = 0;
	private int isConfine = 0;

	public UpdateConfineEvent(int user_id, int isConfine) {

		this.user_id = user_id;
		this.isConfine = isConfine;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getIsConfine() {
		return isConfine;
	}

	public void setIsConfine(int isConfine) {
		this.isConfine = isConfine;
	}

}
