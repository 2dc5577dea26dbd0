/*
 * Plain holder for a title, the more_entry flag, its request URL and a media id; no value is
 * derived or validated.
 */
package com.cy.android.model;

/**
 * 漫画详情 阅读界面 底栏 更多 信息
 *
 */
public class MoreTitleInfo {
	
	private String title; // 名称
	private int more_entry; // 是否存在 广告、更多精彩横幅
	private String more_entry_url; // 请求地址
	
	private int media_id;
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public int getMore_entry() {
		return more_entry;
	}

	public void setMore_entry(int more_entry) {
		this.more_entry = more_entry;
	}

	public String getMore_entry_url() {
		return more_entry_url;
	}

	public void setMore_entry_url(String more_entry_url) {
		this.more_entry_url = more_entry_url;
	}

	public int getMedia_id() {
		return media_id;
	}

	public void setMedia_id(int media_id) {
		this.media_id = media_id;
	}
	
}
