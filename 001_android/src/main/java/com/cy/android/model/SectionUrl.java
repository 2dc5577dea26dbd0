package com.cy.android.model;

import java.io.Serializable;

/**
 * One picture address of a comic volume in SectionDetail.
 * The code only passes it around as a type and reads none of its fields.
 */
public class SectionUrl implements Serializable {

	/**
	 * Fixed so serialized copies keep loading.
	 */
	private static final long serialVersionUID = 1L;
}
