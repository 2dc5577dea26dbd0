package com.cy.android.model;

import java.io.Serializable;

/**
 * The favourite record the server returns in ResultFavourite after adding an article favourite.
 * The code only passes it around as a type and reads none of its fields.
 */
public class Favourite implements Serializable {

	/**
	 * Fixed so stored or passed copies keep loading.
	 */
	private static final long serialVersionUID = 1L;
}
