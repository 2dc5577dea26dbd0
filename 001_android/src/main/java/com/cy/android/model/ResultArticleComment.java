/*
 * Response type that adds one ArticleComment to the fields inherited from ErrorCode.
 */
package com.cy.android.model;

public class ResultArticleComment extends ErrorCode {

	private ArticleComment comment;

	public ArticleComment getComment() {
		return comment;
	}

	public void setComment(ArticleComment comment) {
		this.comment = comment;
	}

}
