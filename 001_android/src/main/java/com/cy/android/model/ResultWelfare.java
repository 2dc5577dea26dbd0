package com.cy.android.model;

import java.io.Serializable;

/**
 * Answer to posting or upping a welfare picture: the welfare in its new state.
 */
public class ResultWelfare extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The welfare after the change, to replace the copy on screen.
	 */
	private Welfare welfare; // 福利详情

	public Welfare getWelfare() {
		return welfare;
	}
}
