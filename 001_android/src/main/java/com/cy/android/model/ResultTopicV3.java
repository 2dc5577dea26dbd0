package com.cy.android.model;

/**
 * Answer to publishing a topic (RequestManagerV3.postTopicV3 / postTopicV4) and to postGameMonitor.
 * No caller reads more than the error code and message, so only those are kept.
 */
public class ResultTopicV3 extends ErrorCode {

	/**
	 * Serializable through ErrorCode; the fixed id keeps copies loadable.
	 */
	private static final long serialVersionUID = 1L;
}
