/*
 * Holds one page of the home recommendation result: paging data, banners, feed items, article
 * channels and a web tab description, on top of the fields inherited from ErrorCode. Two methods
 * go beyond getters and setters: hasObdabexSDK reads the first entry of the banner ad rank list,
 * and updateArticleChannels turns h5tab_info into an extra channel appended to article_channels,
 * which changes the list that getArticle_channels returns.
 */
package com.cy.android.v2.model;

import android.text.TextUtils;

import com.cy.android.model.ErrorCode;
import com.cy.android.model.TopicBanners;
import com.cy.android.v2.WebViewFragment;

import java.util.List;

public class ResultHomePageRecommend extends ErrorCode {
	private String top_time;
	private int total;
	private List<TopicBanners> banners;
	private List<RecommendArticle> lists;
	private List<ArticleChannel> article_channels;
	private H5tabInfo h5tab_info;

	private List<String> banner_ad_client_sdk_rank;
	private List<Integer> ad_client_sdk_rank;


	public ResultHomePageRecommend() {
	}

	/**
	 * True only when the list has an entry and the first one is exactly the string "5"; for
	 * ["5","3"] it returns true, while ["3","5"], an empty list or null give false.
	 */
	public boolean hasObdabexSDK() {
		if(banner_ad_client_sdk_rank!=null&&banner_ad_client_sdk_rank.size()>0){
			if(banner_ad_client_sdk_rank.get(0).equals(String.valueOf(5))){
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends without looking for an existing tab channel, so calling it twice adds the tab twice;
	 * article_channels has to be set whenever the tab has a URL.
	 */
	public void updateArticleChannels() {
		if(h5tab_info!=null && !TextUtils.isEmpty(h5tab_info.getUrl())) {
			ArticleChannel ac = new ArticleChannel();
			ac.setId(WebViewFragment.CHANNEL_ID);
			if (!TextUtils.isEmpty(h5tab_info.getTitle())) {
				ac.setName(h5tab_info.getTitle());
			} else {
				// Falls back to a fixed label when the tab has no title.
				ac.setName("更多");
			}
			// The tab URL goes into the avatar field, so readers of this channel take its address
			// from getAvatar.
			ac.setAvatar(h5tab_info.getUrl());
			article_channels.add(ac);
		}
	}


	public List<ArticleChannel> getArticle_channels() {
		return article_channels;
	}

	public void setArticle_channels(List<ArticleChannel> article_channels) {
		this.article_channels = article_channels;
	}

	public H5tabInfo getH5tab_info() {
		return h5tab_info;
	}

	public void setH5tab_info(H5tabInfo h5tab_info) {
		this.h5tab_info = h5tab_info;
	}

	public List<TopicBanners> getBanners() {
		return banners;
	}

	public void setBanners(List<TopicBanners> banners) {
		this.banners = banners;
	}

	public List<RecommendArticle> getLists() {
		return lists;
	}

	public void setLists(List<RecommendArticle> lists) {
		this.lists = lists;
	}

	public String getTop_time() {
		return top_time;
	}

	public void setTop_time(String top_time) {
		this.top_time = top_time;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<String> getBanner_ad_client_sdk_rank() {
		return banner_ad_client_sdk_rank;
	}

	public void setBanner_ad_client_sdk_rank(List<String> banner_ad_client_sdk_rank) {
		this.banner_ad_client_sdk_rank = banner_ad_client_sdk_rank;
	}

	public List<Integer> getAd_client_sdk_rank() {
		return ad_client_sdk_rank;
	}

	public void setAd_client_sdk_rank(List<Integer> ad_client_sdk_rank) {
		this.ad_client_sdk_rank = ad_client_sdk_rank;
	}

}
