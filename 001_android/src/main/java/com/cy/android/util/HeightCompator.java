/*
 * Sorts Items by getH() in descending order, largest first.
 */
package com.cy.android.util;

import java.util.Comparator;

public class HeightCompator implements Comparator<Item> {

	@Override
	public int compare(Item lhs, Item rhs) {
		return rhs.getH() - lhs.getH();
	}

}
