package com.cy.android.model;

import java.io.Serializable;

/**
 * A read record: the comic and volume last read, the page reached (counted from 0), when it was
 * read, and the comic's name and cover for the recent-reads row.
 */
public class Recent implements Serializable {

	private static final long serialVersionUID = 1L;

	private int comic_id; // 漫画ID
	private int section_id; // 章节ID
	/**
	 * Page 0 is the first, so a 10-page volume runs from 0 to 9.
	 */
	private int page; // 阅读到的页数，从0开始
	/**
	 * Milliseconds need a long; an int would overflow.
	 */
	private long modified; // 最后阅读时间，毫秒
	private String comic_name; // 漫画名称
	private String comic_cover; // 漫画封面

	public int getComic_id() {
		return comic_id;
	}

	public int getSection_id() {
		return section_id;
	}

	public int getPage() {
		return page;
	}

	public long getModified() {
		return modified;
	}

	public String getComic_name() {
		return comic_name;
	}

	public String getComic_cover() {
		return comic_cover;
	}
}
