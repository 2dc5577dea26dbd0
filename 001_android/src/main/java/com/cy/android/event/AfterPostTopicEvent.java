/*
 * Carries a Topic plus an optional topicType and post flag, offered through three constructors of
 * growing arity.
 */
package com.cy.android.event;

import com.cy.android.model.Topic;

public class AfterPostTopicEvent {
    private Topic topic;
    private int topicType;
    private boolean post;

    public AfterPostTopicEvent(Topic topic, int topicType, boolean post) {
        this.topicType = topicType;
        this.topic = topic;
        this.post = post;
    }

    /**
     * Leaves topicType at 0 and post at false.
     */
    public AfterPostTopicEvent(Topic topic) {
        this.topic = topic;
    }

    /**
     * Sets the type but leaves post false; only the three-argument constructor or setPost can make
     * it true.
     */
    public AfterPostTopicEvent(Topic topic, int topicType) {
        this.topic = topic;
        this.topicType = topicType;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public Topic getTopic() {
        return topic;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }
}
