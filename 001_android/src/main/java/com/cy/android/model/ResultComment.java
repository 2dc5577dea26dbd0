package com.cy.android.model;

import java.io.Serializable;

/**
 * Answer to posting a comment: the comment as stored by the server.
 */
public class ResultComment extends ErrorCode implements Serializable {

	/**
	 * Fixed so serialized copies keep loading.
	 */
	private static final long serialVersionUID = 1L;

	private Comment comment; // 新发表的评论

	public Comment getComment() {
		return comment;
	}
}
