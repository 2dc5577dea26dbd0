package com.cy.android.event;

import com.cy.android.model.Topic;

/**
 * Carries a topic whose state changed; lists replace their copy with the same id.
 */
public class UpdateTopicEvent {
    private Topic topic;

    /**
     * Lists match on the topic id, so the topic has to carry its id.
     */
    public UpdateTopicEvent(Topic topic) {
        this.topic = topic;
    }

    public Topic getTopic() {
        return topic;
    }
}
