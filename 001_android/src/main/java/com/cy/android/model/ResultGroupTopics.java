package com.cy.android.model;

/**
 * A page of a group's topics (RequestManagerV3.fetchAllGroupTopics / fetchBestGroupTopics).
 * No caller reads more than the error code and message, so only those are kept.
 */
public class ResultGroupTopics extends ErrorCode {

	/**
	 * Serializable through ErrorCode; the fixed id keeps copies loadable.
	 */
	private static final long serialVersionUID = 1L;
}
