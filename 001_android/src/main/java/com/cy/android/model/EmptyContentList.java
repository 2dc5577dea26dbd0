/*
 * Serializable empty-page marker for content lists that keeps only the constructor's code.
 */
package com.cy.android.model;

import java.io.Serializable;

/**
 * 空数据页面
 *
 */
public class EmptyContentList extends BaseEmpty implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public EmptyContentList (int code) {
		this.code = code;
	}
}
