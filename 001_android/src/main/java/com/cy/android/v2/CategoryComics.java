package com.cy.android.v2;

import com.cy.android.model.Comic;
import com.cy.android.model.DownloadComic;
import com.cy.android.model.Recent;

import java.io.Serializable;
import java.util.List;

/**
 * One comics row of the personal page. type is the row's view type in PersonalAdapterV2
 * (10 downloads, 11 recent reads, 12 favourites) and decides which list is filled; count is
 * the number shown beside the title, bubble the number of updates, and show_lock whether the
 * row is private.
 */
public class CategoryComics implements Serializable {

	/**
	 * Fixed, so a stored or passed row stays readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Read this before any of the three lists; only the list that matches it is meant to be
	 * filled.
	 */
	private int type; // 行类型
	private int count; // 数量
	private int bubble; // 更新数
	private boolean show_lock; // 是否显示隐私锁
	/**
	 * Used for the favourites row; for the other row types read recentList or downloadComicList.
	 */
	private List<Comic> list; // 收藏的漫画
	private List<Recent> recentList; // 最近阅读
	private List<DownloadComic> downloadComicList; // 下载的漫画

	public int getType() {
		return type;
	}

	public int getCount() {
		return count;
	}

	public int getBubble() {
		return bubble;
	}

	public boolean isShow_lock() {
		return show_lock;
	}

	public List<Comic> getList() {
		return list;
	}

	public List<Recent> getRecentList() {
		return recentList;
	}

	public List<DownloadComic> getDownloadComicList() {
		return downloadComicList;
	}
}
