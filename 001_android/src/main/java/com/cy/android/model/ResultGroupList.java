/*
 * Holds a list of TypeGroup entries on top of ErrorCode; the list is null until setGroups is
 * called.
 */
package com.cy.android.model;

import java.util.List;

/**
 * 圈子列表实体类
 */
public class ResultGroupList extends ErrorCode {
	private List<TypeGroup> groups;

	public List<TypeGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<TypeGroup> groups) {
		this.groups = groups;
	}
}
