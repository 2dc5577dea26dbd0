package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * One block of the home page (MainTag.lists). obj_type is the kind of block and is used as the
 * list's view type: comics (three covers), subjects (themes two per row) or content lists. The
 * block has a name, an optional theme it opens as "more", and the entries of its kind.
 */
public class ThemeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Used as the list's view type, so a new kind needs its own view type in the adapter.
	 */
	private int obj_type; // 类型
	private String name; // 名称
	/**
	 * Null when the block has no "more" entry.
	 */
	private ThemeInfo theme_info; // "更多"对应的主题
	/**
	 * Which of the three lists holds entries follows obj_type.
	 */
	private List<Comic> comics; // 漫画列表
	private List<ThemeInfo> theme_list; // 主题列表
	private List<ContentList> content_lists; // 专辑列表

	public int getObj_type() {
		return obj_type;
	}

	public String getName() {
		return name;
	}

	public ThemeInfo getTheme_info() {
		return theme_info;
	}

	public List<Comic> getComics() {
		return comics;
	}

	public List<ThemeInfo> getTheme_list() {
		return theme_list;
	}

	public List<ContentList> getContent_lists() {
		return content_lists;
	}
}
