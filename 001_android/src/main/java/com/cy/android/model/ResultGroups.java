package com.cy.android.model;

/**
 * The recommended groups of the group guide (RequestManagerV3.fetchGroupGuide).
 * No caller reads more than the error code and message, so only those are kept.
 */
public class ResultGroups extends ErrorCode {

	/**
	 * Serializable through ErrorCode; the fixed id keeps copies loadable.
	 */
	private static final long serialVersionUID = 1L;
}
