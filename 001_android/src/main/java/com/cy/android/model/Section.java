package com.cy.android.model;

import java.io.Serializable;

/**
 * A comic volume, ordered by its id (see ComparableSection).
 */
public class Section implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A long; ordering that casts ids to int could wrap large ids.
	 */
	private long id; // 章节ID

	public long getId() {
		return id;
	}
}
