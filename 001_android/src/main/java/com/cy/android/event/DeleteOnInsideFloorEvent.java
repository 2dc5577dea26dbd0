/*
 * Pairs an int type with a TopicComment; the constructor takes the type first, and both can be
 * replaced through setters afterwards.
 */
package com.cy.android.event;

import com.cy.android.model.TopicComment;

public class DeleteOnInsideFloorEvent {


    /**
     * No constants or checks limit this value; any int is stored as given.
     */
    private int type;
    private TopicComment topicComment;

    public DeleteOnInsideFloorEvent(int type, TopicComment topicComment) {
        this.type = type;
        this.topicComment = topicComment;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TopicComment getTopicComment() {
        return topicComment;
    }

    public void setTopicComment(TopicComment topicComment) {
        this.topicComment = topicComment;
    }
}
