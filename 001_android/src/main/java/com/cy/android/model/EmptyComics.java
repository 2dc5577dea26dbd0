/*
 * Serializable empty-page marker that stores the given code in the inherited code field.
 */
package com.cy.android.model;

import java.io.Serializable;

/**
 * 空数据页面
 *
 */
public class EmptyComics extends BaseEmpty implements Serializable {

	private static final long serialVersionUID = 1L;

	public EmptyComics(int code) {
		this.code = code;
	}
}
