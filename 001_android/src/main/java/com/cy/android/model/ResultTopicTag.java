package com.cy.android.model;

/**
 * Topic tags found by a search or recommended (RequestManagerV3.searchTopicTag / recommendTopicTag).
 * No caller reads more than the error code and message, so only those are kept.
 */
public class ResultTopicTag extends ErrorCode {

	/**
	 * Serializable through ErrorCode; the fixed id keeps copies loadable.
	 */
	private static final long serialVersionUID = 1L;
}
