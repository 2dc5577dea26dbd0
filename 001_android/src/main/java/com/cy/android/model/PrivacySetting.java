package com.cy.android.model;

import java.io.Serializable;

/**
 * One privacy or notification setting of the user. For privacy settings the type is the item
 * (1 favourites, 2 content lists, 3 topics, 4 pictures, 5 reviews) and the value the chosen
 * visibility; for notification settings the type is the notification kind and a value of 1
 * means on.
 */
public class PrivacySetting implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type; // 设置类型
	private int value; // 设置的值

	public int getType() {
		return type;
	}

	public int getValue() {
		return value;
	}

	public boolean isOn() {
		// Only exactly 1 counts as on; 0 and every other value read as off.
		return value == 1;
	}
}
