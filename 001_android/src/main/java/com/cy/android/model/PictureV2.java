package com.cy.android.model;

import java.io.Serializable;

/**
 * One picture of a comic volume in SectionV2 and ExportSections.
 * The code only passes it around as a type and reads none of its fields.
 */
public class PictureV2 implements Serializable {

	/**
	 * Fixed so serialized copies keep loading.
	 */
	private static final long serialVersionUID = 1L;
}
