/*
 * Response wrapper extending ErrorCode that carries a list of ContentList and a total count; total
 * is its own field and is not computed from the list size.
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

public class ContentLists extends ErrorCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private int total;
	private List<ContentList> content_lists;

	public List<ContentList> getContent_lists() {
		return content_lists;
	}

	public void setContent_lists(List<ContentList> content_lists) {
		this.content_lists = content_lists;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
