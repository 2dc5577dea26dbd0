package com.cy.android.util;

/**
 * An entry with a height, the type HeightCompator sorts (tallest first).
 */
public class Item {

	/**
	 * The value HeightCompator orders by, tallest first.
	 */
	private int h;

	public int getH() {
		return h;
	}
}
