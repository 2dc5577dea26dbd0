/*
 * Extends ErrorCode with a response's category names, theme item list and banners, plus a ranked
 * list of ad SDK codes. The one computed member looks at the top-ranked code.
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

public class MainTag extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] categories;
	private List<ThemeItem> lists;
	private List<Banner> banners;
	
	private List<String> banner_ad_client_sdk_rank; // 第三方广告SDK
	
	// 排名第一的广告SDK 为 5 时即 Obdabex
	public boolean hasObdabexSDK() {
		// Both a null list and an empty list return false before any element is read.
		if (banner_ad_client_sdk_rank != null && banner_ad_client_sdk_rank.size() > 0) {
			// The check is a string comparison against "5", so values such as "05" or " 5" do not
			// match.
			return banner_ad_client_sdk_rank.get(0).equals(String.valueOf(5));
		}
		return false;
	}
	
	public String[] getCategories() {
		return categories;
	}

	public void setCategories(String[] categories) {
		this.categories = categories;
	}

	public List<ThemeItem> getLists() {
		return lists;
	}

	public void setLists(List<ThemeItem> lists) {
		this.lists = lists;
	}
	
	public List<Banner> getBanners() {
		return banners;
	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}

	public List<String> getBanner_ad_client_sdk_rank() {
		return banner_ad_client_sdk_rank;
	}

	public void setBanner_ad_client_sdk_rank(List<String> banner_ad_client_sdk_rank) {
		this.banner_ad_client_sdk_rank = banner_ad_client_sdk_rank;
	}

}
