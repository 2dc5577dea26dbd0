/*
 * Extends ErrorCode with a host string, a header map and a list of PictureV2 entries, all null
 * until set. The getters return the stored references rather than copies, so changing a returned
 * map or list changes this object.
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SectionV2 extends ErrorCode implements Serializable {
	private static final long serialVersionUID = 1L;

	private String host;
	private Map<String, String> headers;
	private List<PictureV2> pictures;

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public List<PictureV2> getPictures() {
		return pictures;
	}

	public void setPictures(List<PictureV2> pictures) {
		this.pictures = pictures;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}
}
