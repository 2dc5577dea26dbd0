package com.cy.android.model;

import java.io.Serializable;

/**
 * One entry of the black-house (ban) levels or reasons in ResultBlackHouseInfo.
 * The code only passes it around as a type and reads none of its fields.
 */
public class BlackHouseInfo implements Serializable {

	/**
	 * Fixed so serialized copies still load after fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
