/*
 * Holds one int new_count, set by the constructor and replaceable through its setter; no range is
 * enforced.
 */
package com.cy.android.event;

public class MyFavoriteTopicUpdateEvent {
    private int new_count;

    public MyFavoriteTopicUpdateEvent(int new_count) {
        this.new_count = new_count;
    }

    public int getNew_count() {
        return new_count;
    }

    public void setNew_count(int new_count) {
        this.new_count = new_count;
    }
}
