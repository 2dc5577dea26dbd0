/*
 * Serializable container for one section's picture list, with its total, section name and sort id.
 * The scalar fields start at 0 or an empty string, but pictures starts as null until set, so
 * callers must check it before iterating.
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

public class ExportSections implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PictureV2> pictures;
	/**
	 * Stored exactly as given and not derived from the pictures list, so it can differ from
	 * pictures.size().
	 */
	private int total = 0;  // 返回 篇幅内容总数
	private String section_name = ""; // 卷名
	private int sort_id = 0; // 卷id
	
	public List<PictureV2> getPictures() {
		return pictures;
	}
	
	public void setPictures(List<PictureV2> pictures) {
		this.pictures = pictures;
	}
	
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getSection_name() {
		return section_name;
	}

	public void setSection_name(String section_name) {
		this.section_name = section_name;
	}

	public int getSort_id() {
		return sort_id;
	}

	public void setSort_id(int sort_id) {
		this.sort_id = sort_id;
	}
	
}
