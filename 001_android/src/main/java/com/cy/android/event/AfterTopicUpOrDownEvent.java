/*
 * Carries a Topic and an int upped, taken in that order by the constructor, and each field can be
 * replaced later through its setter.
 */
package com.cy.android.event;

import com.cy.android.model.Topic;

public class AfterTopicUpOrDownEvent {
    private Topic topic;
    private int upped;

    public AfterTopicUpOrDownEvent(Topic topic, int upped) {
        this.topic = topic;
        this.upped = upped;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public int getUpped() {
        return upped;
    }

    public void setUpped(int upped) {
        this.upped = upped;
    }
}
