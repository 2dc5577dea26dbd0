/*
 * Pairs a Comment with an int id, both set once by the constructor and exposed only through
 * getters.
 */
package com.cy.android.event;

import com.cy.android.model.Comment;

public class AfterPostCommentEvent {
    private Comment comment;

    private int id;

    public AfterPostCommentEvent(Comment comment, int id) {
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
