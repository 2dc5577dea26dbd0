package com.cy.android.model;

/**
 * The managers of a group (RequestManagerV3.fetchManagerList).
 * No caller reads more than the error code and message, so only those are kept.
 */
public class ResultManagerList extends ErrorCode {

	/**
	 * Serializable through ErrorCode; the fixed id keeps copies loadable.
	 */
	private static final long serialVersionUID = 1L;
}
