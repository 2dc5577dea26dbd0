package com.cy.android.model;

import java.io.Serializable;

/**
 * The author line of an article in the lists.
 */
public class NewsAuthorInfo implements Serializable {

	/**
	 * Fixed so serialized copies keep loading.
	 */
	private static final long serialVersionUID = 1L;

	private String content; // 作者

	public String getContent() {
		return content;
	}
}
