/*
 * Serializable empty-page marker for topics that records only the given code.
 */
package com.cy.android.model;

import java.io.Serializable;

public class EmptyTopic extends BaseEmpty implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public EmptyTopic(int code) {
		this.code = code;
	} 
}
