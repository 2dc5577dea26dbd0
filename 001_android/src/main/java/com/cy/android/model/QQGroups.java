package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the QQ groups users can join.
 */
public class QQGroups extends ErrorCode implements Serializable {

	/**
	 * Fixed so serialized copies keep loading.
	 */
	private static final long serialVersionUID = 1L;

	private List<QQGroup> groups; // QQ群列表

	public List<QQGroup> getGroups() {
		return groups;
	}
}
