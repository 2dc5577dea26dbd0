package com.cy.android.model;

import java.io.Serializable;

/**
 * A theme page's data in ThemeMudMain.
 * The code only passes it around as a type and reads none of its fields.
 */
public class ThemeMud implements Serializable {

	/**
	 * Fixed so serialized copies keep loading.
	 */
	private static final long serialVersionUID = 1L;
}
