package com.cy.android.model;

import java.io.Serializable;

/**
 * The type of a community topic: its name and its colour ("#RRGGBB"), used for the text and the
 * frame of the type label.
 */
public class TopicsType implements Serializable {

	/**
	 * Kept fixed so a serialized instance still reads back after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String name; // 类型名称
	private String bg; // 类型颜色

	public String getName() {
		return name;
	}

	public String getBg() {
		return bg;
	}
}
