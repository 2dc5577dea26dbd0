package com.cy.android.model;

/**
 * Answer to the list of users who gave integral to a topic (RequestManagerV3.giveIntegralUserList).
 * No caller reads more than the error code and message, so only those are kept.
 */
public class ResultFeedUserList extends ErrorCode {

	/**
	 * Serializable through ErrorCode; the fixed id keeps copies loadable.
	 */
	private static final long serialVersionUID = 1L;
}
