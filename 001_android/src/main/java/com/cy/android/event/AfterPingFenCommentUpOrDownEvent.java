/*
 * Wraps a single TopicComment set by the constructor; the getter returns that same reference and
 * the setter can replace it.
 */
package com.cy.android.event;

import com.cy.android.model.TopicComment;

public class AfterPingFenCommentUpOrDownEvent {
    private TopicComment topicComment;

    public AfterPingFenCommentUpOrDownEvent(TopicComment topicComment) {
        this.topicComment = topicComment;
    }

    public TopicComment getTopicComment() {
        return topicComment;
    }

    public void setTopicComment(TopicComment topicComment) {
        this.topicComment = topicComment;
    }
}
