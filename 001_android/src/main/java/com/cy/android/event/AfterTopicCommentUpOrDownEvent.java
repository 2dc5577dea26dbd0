/*
 * Wraps a TopicComment set by the constructor, in the same shape as the PingFen comment up-or-down
 * holder, with a getter and a setter.
 */
package com.cy.android.event;

import com.cy.android.model.TopicComment;

public class AfterTopicCommentUpOrDownEvent {
    private TopicComment topicComment;

    public AfterTopicCommentUpOrDownEvent(TopicComment topicComment) {
        this.topicComment = topicComment;
    }

    public TopicComment getTopicComment() {
        return topicComment;
    }

    public void setTopicComment(TopicComment topicComment) {
        this.topicComment = topicComment;
    }
}
