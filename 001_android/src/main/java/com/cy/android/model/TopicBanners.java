package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A banner of the topic, welfare, shop and home lists: its title, cover and the address it opens.
 * An ad (is_ad 1) also carries impression and click tracking addresses. Banners from the
 * third-party SDK are built on the client and flagged with is_obdabex_ad (from BaseBanner).
 */
public class TopicBanners extends BaseBanner implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title; // 标题
	private String cover; // 封面
	private String url; // 跳转地址
	/**
	 * Only 1 is an ad, and only then do the tracking lists apply.
	 */
	private int is_ad; // 是否广告 1-是
	private List<String> impression_track_url; // 显示的统计 url
	private List<String> click_track_url; // 点击的统计 url

	public String getTitle() {
		return title;
	}

	/**
	 * Setters let the client fill banners it builds for the third-party SDK.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUrl() {
		return url;
	}

	public int getIs_ad() {
		return is_ad;
	}

	public List<String> getImpression_track_url() {
		return impression_track_url;
	}

	public List<String> getClick_track_url() {
		return click_track_url;
	}
}
