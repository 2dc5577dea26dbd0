package com.cy.android.model;

/**
 * Answer to following or unfollowing a group (RequestManagerV3.followGroup / removeFollowGroup).
 * No caller reads more than the error code and message, so only those are kept.
 */
public class ResultGroup extends ErrorCode {

	/**
	 * Serializable through ErrorCode; the fixed id keeps copies loadable.
	 */
	private static final long serialVersionUID = 1L;
}
