package com.cy.android.model;

/**
 * Answer to uploading the read records (RequestManagerV3.postReadRecord).
 * No caller reads more than the error code and message, so only those are kept.
 */
public class ResultRecent extends ErrorCode {

	/**
	 * Serializable through ErrorCode; the fixed id keeps copies loadable.
	 */
	private static final long serialVersionUID = 1L;
}
