/*
 * Extends ErrorCode with one ThemeMud theme field, which stays null until setTheme is called.
 */
package com.cy.android.model;

import java.io.Serializable;

public class ThemeMudMain extends ErrorCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private ThemeMud theme;

	public ThemeMud getTheme() {
		return theme;
	}

	public void setTheme(ThemeMud theme) {
		this.theme = theme;
	}
}
