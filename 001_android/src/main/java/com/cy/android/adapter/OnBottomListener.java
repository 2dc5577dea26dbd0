/*
 * Single-method callback that signals the bottom has been reached.
 */
package com.cy.android.adapter;

public interface OnBottomListener {

	/**
	 * 到最底部了
	 */
	void onBottom();
}
