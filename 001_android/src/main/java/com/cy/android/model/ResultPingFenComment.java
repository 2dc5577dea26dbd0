/*
 * Wraps one TopicComment on top of ErrorCode and Serializable.
 */
package com.cy.android.model;

import java.io.Serializable;

public class ResultPingFenComment extends ErrorCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private TopicComment comic_review_comment;

    /**
     * The accessors are named getComment and setComment, but they read and write the field
     * comic_review_comment.
     */
    public TopicComment getComment() {
        return comic_review_comment;
    }

    public void setComment(TopicComment comic_review_comment) {
        this.comic_review_comment = comic_review_comment;
    }


}
