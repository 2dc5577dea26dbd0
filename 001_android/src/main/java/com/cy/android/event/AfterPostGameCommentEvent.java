/*
 * Holds a Comment and an int id in the same comment-first order as the plain comment holder,
 * read-only after construction.
 */
package com.cy.android.event;

import com.cy.android.model.Comment;

public class AfterPostGameCommentEvent {
    private Comment comment;

    private int id;

    public AfterPostGameCommentEvent(Comment comment, int id) {
        this.comment = comment;
        this.id = id;
    }

    public Comment getComment() {
        return comment;
    }

    public int getId() {
        return id;
    }

}
