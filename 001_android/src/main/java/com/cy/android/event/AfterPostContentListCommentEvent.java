/*
 * Pairs a Comment with a content list id; unlike the comment-first holders, its constructor takes
 * the id first, then the Comment.
 */
package com.cy.android.event;

import com.cy.android.model.Comment;

public class AfterPostContentListCommentEvent {
    private Comment comment;
    private int content_list_id;

    public AfterPostContentListCommentEvent(int id, Comment comment) {
        this.comment = comment;
        this.content_list_id = id;


    }

    public Comment getComment() {
        return comment;
    }


    public int getContent_list_id() {
        return content_list_id;
    }


}
