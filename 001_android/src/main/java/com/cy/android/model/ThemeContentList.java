/*
 * Extends ErrorCode with a list of ContentList entries, a ThemeInfo and a total count. total is
 * set separately from the list, so it need not equal content_lists.size().
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * Class: ThemeContentList: 内容列表
 */
public class ThemeContentList extends ErrorCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ContentList> content_lists; // 内容列表
	private ThemeInfo theme; // 详情
	private int total; // 总数

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<ContentList> getContent_lists() {
		return content_lists;
	}

	public void setContent_lists(List<ContentList> content_lists) {
		this.content_lists = content_lists;
	}

	public ThemeInfo getTheme() {
		return theme;
	}

	public void setTheme(ThemeInfo theme) {
		this.theme = theme;
	}

}
