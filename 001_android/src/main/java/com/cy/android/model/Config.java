/*
 * Serializable settings holding a modification time and a download path.
 */
package com.cy.android.model;

import java.io.Serializable;

public class Config implements Serializable {
	private static final long serialVersionUID = 1L;
	private long modified;
	/**
	 * Starts as an empty string rather than null, so the getter returns non-null until a setter
	 * passes null.
	 */
	private String download_path = "";

	public long getModified() {
		return modified;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}

	public String getDownload_path() {
		return download_path;
	}

	public void setDownload_path(String download_path) {
		this.download_path = download_path;
	}

}
