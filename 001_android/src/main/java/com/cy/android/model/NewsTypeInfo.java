package com.cy.android.model;

import java.io.Serializable;

/**
 * The type label of an article in the lists: its text and its background colour ("#RRGGBB").
 */
public class NewsTypeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content; // 类型文字
	/**
	 * Colour as text such as "#RRGGBB"; it must be parsed before use.
	 */
	private String bg; // 背景颜色

	public String getContent() {
		return content;
	}

	public String getBg() {
		return bg;
	}
}
