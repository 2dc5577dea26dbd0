/*
 * Carries a ContentList and an int type, and declares two int constants, TYPE_MANPING as 0 and
 * TYPE_TOPIC_CREATE as 1.
 */
package com.cy.android.event;

import com.cy.android.model.ContentList;

public class AfterSelectedContentListEvent {
    public static final int TYPE_MANPING = 0;
    public static final int TYPE_TOPIC_CREATE = 1;
    private ContentList contentList;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AfterSelectedContentListEvent(ContentList contentList, int type) {
        this.contentList = contentList;
        this.type = type;

    }

    /**
     * Leaves type at 0, which equals TYPE_MANPING, so this constructor gives the same type as
     * passing that constant.
     */
    public AfterSelectedContentListEvent(ContentList contentList) {
        this.contentList = contentList;


    }

    public ContentList getContentList() {
        return contentList;
    }


}
