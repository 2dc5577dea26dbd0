/*
 * Holds a user id and a content list id in the same shape as the non-favorite delete holder, with
 * getters and no setters.
 */
package com.cy.android.event;

public class AfterDeleteFavoriteContentListEvent {
    private int user_id;
    private int content_list_id;

    public AfterDeleteFavoriteContentListEvent(int user_id, int content_list_id) {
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
