/*
 * Wraps a list of article channels in one object so it can be passed as a single event; the list
 * reference is kept as given, not copied.
 */
package com.cy.android.v2.event;

import com.cy.android.v2.model.ArticleChannel;

import java.util.List;

public class UpdateChannelsEvent {
	List<ArticleChannel> channels;

	public UpdateChannelsEvent(List<ArticleChannel> channels) {
		super();
		this.channels = channels;
	}

	public List<ArticleChannel> getChannels() {
		return channels;
	}

	public void setChannels(List<ArticleChannel> channels) {
		this.channels = channels;
	}

}
