package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable model whose two track-URL lists and ThemeInfo are only references; a serialized
 * Banner also needs ThemeInfo to be serializable. BaseBanner itself is not Serializable, so its
 * is_obdabex_ad flag is not written and comes back false after deserialization.
 */
public class Banner extends BaseBanner implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;

	private String content;
	private int theme_id;
	private ThemeInfo theme_info;
	/**
	 * Kept as an int rather than a boolean; nothing here maps its values, so compare it the way
	 * callers do.
	 */
	private int is_ad;
	/**
	 * Lists are stored and returned as given, never copied, and may be null if never set.
	 */
	private List<String> impression_track_url;
	private List<String> click_track_url;
	private int show_place;

	private int is_third_ad;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getTheme_id() {
		return theme_id;
	}

	public void setTheme_id(int theme_id) {
		this.theme_id = theme_id;
	}

	public ThemeInfo getTheme_info() {
		return theme_info;
	}

	public void setTheme_info(ThemeInfo theme_info) {
		this.theme_info = theme_info;
	}

	public int getIs_ad() {
		return is_ad;
	}

	public void setIs_ad(int is_ad) {
		this.is_ad = is_ad;
	}

	public int getShow_place() {
		return show_place;
	}

	public void setShow_place(int show_place) {
		this.show_place = show_place;
	}

	public List<String> getImpression_track_url() {
		return impression_track_url;
	}

	public void setImpression_track_url(List<String> impression_track_url) {
		this.impression_track_url = impression_track_url;
	}

	public List<String> getClick_track_url() {
		return click_track_url;
	}

	public void setClick_track_url(List<String> click_track_url) {
		this.click_track_url = click_track_url;
	}

	public int getIs_third_ad() {
		return is_third_ad;
	}

	public void setIs_third_ad(int is_third_ad) {
		this.is_third_ad = is_third_ad;
	}
}
