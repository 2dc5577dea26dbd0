/*
 * Wraps one ContentList in an event; the constructor stores it and there is no setter.
 */
package com.cy.android.event;

import com.cy.android.model.ContentList;

public class UpdateContentListEvent {
	private ContentList contentList;

	public UpdateContentListEvent(ContentList contentList) {
		this.contentList = contentList;
	}

	public ContentList getContentList() {
		return contentList;
	}
}
