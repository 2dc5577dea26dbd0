/*
 * Serializable record that links a comic id and a section id with a long created value, using
 * plain getters and setters with no validation or derived values.
 */
package com.cy.android.model;

import java.io.Serializable;

public class DownloadItem implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int comic_id;
	private int section_id;
	private long created;
	
	public int getComic_id() {
		return comic_id;
	}
	public void setComic_id(int comic_id) {
		this.comic_id = comic_id;
	}
	public int getSection_id() {
		return section_id;
	}
	public void setSection_id(int section_id) {
		this.section_id = section_id;
	}
	public long getCreated() {
		return created;
	}
	public void setCreated(long created) {
		this.created = created;
	}
	
}
