/*
 * Wraps a list of keyword strings; the same list reference is stored and returned.
 */
package com.cy.android.event;

import java.util.List;

public class UpdateTopicTagKeyWordsEvent {
	private List<String> keywords;

	public UpdateTopicTagKeyWordsEvent(List<String> k) {
		this.keywords = k;
	}

	public List<String> getKeywords() {
		return keywords;
	}
}
