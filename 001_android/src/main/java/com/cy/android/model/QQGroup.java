/*
 * Serializable value object describing one group entry with display text, an icon, an Android url,
 * an id string and a full flag.
 */
package com.cy.android.model;

import java.io.Serializable;

public class QQGroup  implements Serializable{

	/**
	 * A fixed serialVersionUID keeps the stream class identifier stable when the class is
	 * recompiled.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String subtitle;
	private String group_icon;
	private String android_url;
	private String qq_id;
	/**
	 * Starts at 0 unless set; the flag is stored as an int, not a boolean.
	 */
	private int full = 0;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getGroup_icon() {
		return group_icon;
	}

	public void setGroup_icon(String group_icon) {
		this.group_icon = group_icon;
	}

	public String getAndroid_url() {
		return android_url;
	}

	public void setAndroid_url(String android_url) {
		this.android_url = android_url;
	}

	public String getQq_id() {
		return qq_id;
	}

	public void setQq_id(String qq_id) {
		this.qq_id = qq_id;
	}

	public int getFull() {
		return full;
	}

	public void setFull(int full) {
		this.full = full;
	}
}
