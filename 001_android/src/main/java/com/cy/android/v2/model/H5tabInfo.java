package com.cy.android.v2.model;

import java.io.Serializable;

/**
 * The web-page tab of the home page: its title and the page address.
 */
public class H5tabInfo implements Serializable {

	/**
	 * Fixed, so a serialized tab stays readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String title; // 标题
	private String url; // 页面地址

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
