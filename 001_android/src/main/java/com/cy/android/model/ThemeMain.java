/*
 * Extends ErrorCode with a total count, a list of ThemeInfo entries and a single ThemeInfo. The
 * list and the single theme are independent fields, so either may be null while the other is set.
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * Class: ThemeMain: 首页活动
 */
public class ThemeMain extends ErrorCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private int total; // 首页活动总数
	private List<ThemeInfo> theme_list; // 主题列表
	private ThemeInfo theme; // 主题详情

	public ThemeInfo getTheme() {
		return theme;
	}

	public void setTheme(ThemeInfo theme) {
		this.theme = theme;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<ThemeInfo> getTheme_list() {
		return theme_list;
	}

	public void setTheme_list(List<ThemeInfo> theme_list) {
		this.theme_list = theme_list;
	}

}
