/*
 * Wraps one ContentList, set by the constructor and afterwards available only through its getter.
 */
package com.cy.android.event;

import com.cy.android.model.ContentList;

public class AfterUpdateContentListEvent {
    private ContentList contentList;

    public AfterUpdateContentListEvent(ContentList contentList) {
        this.contentList = contentList;
    }

    public ContentList getContentList() {
        return contentList;
    }
}
