package com.cy.android.model;

/**
 * The read records kept on the server (RequestManagerV3.fetchReadRecordOnServer).
 * No caller reads more than the error code and message, so only those are kept.
 */
public class ResultRecordAndComic extends ErrorCode {

	/**
	 * Serializable through ErrorCode; the fixed id keeps copies loadable.
	 */
	private static final long serialVersionUID = 1L;
}
