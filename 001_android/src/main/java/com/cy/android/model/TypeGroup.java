package com.cy.android.model;

import java.io.Serializable;

/**
 * One type of groups with its groups in ResultGroupList.
 * The code only passes it around as a type and reads none of its fields.
 */
public class TypeGroup implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;
}
