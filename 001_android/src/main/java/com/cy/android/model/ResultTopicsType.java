package com.cy.android.model;

/**
 * The topic types of the community (RequestManagerV3.fetchTopicsType).
 * No caller reads more than the error code and message, so only those are kept.
 */
public class ResultTopicsType extends ErrorCode {

	/**
	 * Serializable through ErrorCode; the fixed id keeps copies loadable.
	 */
	private static final long serialVersionUID = 1L;
}
