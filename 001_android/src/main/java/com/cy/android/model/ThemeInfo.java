package com.cy.android.model;

import java.io.Serializable;

/**
 * A theme (subject) entry: its name, cover and the address it opens.
 */
public class ThemeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name; // 主题名称
	private String cover; // 封面
	private String url; // 跳转地址

	public String getName() {
		return name;
	}

	public String getCover() {
		return cover;
	}

	/**
	 * Settable so the client can replace the cover after loading.
	 */
	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUrl() {
		return url;
	}
}
