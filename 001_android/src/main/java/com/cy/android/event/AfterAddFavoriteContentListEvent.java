/*
 * Pairs a user id with a ContentList; the constructor's first argument goes to user_id, and
 * neither field can change after construction.
 */
package com.cy.android.event;

import com.cy.android.model.ContentList;

public class AfterAddFavoriteContentListEvent {
    private int user_id;
    private ContentList contentList;

    public AfterAddFavoriteContentListEvent(int id, ContentList contentList) {
        this.user_id = id;
        this.contentList = contentList;
    }

    public ContentList getContentList() {
        return contentList;
    }

    public int getUser_id() {
        return user_id;
    }
}
