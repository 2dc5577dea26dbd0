package com.cy.android.model;

/**
 * Users found by a search (RequestManagerV3.searchUser).
 * No caller reads more than the error code and message, so only those are kept.
 */
public class ResultUsers extends ErrorCode {

	/**
	 * Serializable through ErrorCode; the fixed id keeps copies loadable.
	 */
	private static final long serialVersionUID = 1L;
}
