/*
 * Carries two ints, a user id and a content list id, set once by the constructor in that order and
 * read back through getters.
 */
package com.cy.android.event;

public class AfterDeleteContentListEvent {
    private int user_id;
    private int content_list_id;

    public AfterDeleteContentListEvent(int user_id, int content_list_id) {
        this.user_id = user_id;
        this.content_list_id = content_list_id;
    }

    public int getContent_list_id() {
        return content_list_id;
    }

    public int getUser_id() {
        return user_id;
    }
}
