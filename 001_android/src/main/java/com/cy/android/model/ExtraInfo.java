package com.cy.android.model;

import java.io.Serializable;

/**
 * An article's extra link: the text shown for it and the address it opens.
 */
public class ExtraInfo implements Serializable {

	/**
	 * Fixed so stored or passed copies keep loading.
	 */
	private static final long serialVersionUID = 1L;

	private String url_name; // 链接文字
	private String url; // 链接地址

	public String getUrl_name() {
		return url_name;
	}

	public String getUrl() {
		return url;
	}
}
