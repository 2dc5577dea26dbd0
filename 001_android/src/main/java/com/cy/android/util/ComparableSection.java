/*
 * Sorts sections by descending id: for ids 3 and 7, 7 - 3 > 0 puts 7 first.
 */
package com.cy.android.util;

import com.cy.android.model.Section;

import java.util.Comparator;

public class ComparableSection implements Comparator<Section>{
	@Override
	public int compare(Section lhs, Section rhs) {
		return (int)(rhs.getId() - lhs.getId());
	}
}
