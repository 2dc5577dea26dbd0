package com.cy.android.model;

/**
 * Answer to giving integral to a topic ("topics/give_integral" in RequestManagerV3.giveIntegral).
 * No caller reads more than the error code and message, so only those are kept.
 */
public class ResultFeedIntegral extends ErrorCode {

	/**
	 * Serializable through ErrorCode; the fixed id keeps copies loadable.
	 */
	private static final long serialVersionUID = 1L;
}
